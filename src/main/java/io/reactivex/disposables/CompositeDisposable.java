package io.reactivex.disposables;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    OpenHashSet<Disposable> a;
    volatile boolean disposed;

    public CompositeDisposable() {
    }

    @Override
    public void dispose() {
        if(!this.disposed) {
            OpenHashSet<Disposable> d;
            synchronized(this) {
                if(this.disposed) {
                    return;
                }

                this.disposed = true;
                d = this.a;
                this.a = null;
            }

            this.a(d);
        }
    }

    public boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if(!this.disposed) {
            synchronized(this) {
                if(!this.disposed) {
                    OpenHashSet<Disposable> ds = this.a;
                    if(ds == null) {
                        ds = new OpenHashSet<Disposable>();
                        this.a = ds;
                    }

                    ds.add(d);
                    return true;
                }
            }
        }

        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        if(this.delete(d)) {
            d.dispose();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if(this.disposed) {
            return false;
        } else {
            synchronized(this) {
                if(this.disposed) {
                    return false;
                } else {
                    OpenHashSet<Disposable> ds = this.a;
                    return ds != null && ds.remove(d);
                }
            }
        }
    }

    void a(OpenHashSet<Disposable> list) {
        if(list != null) {
            Object[] array = list.keys();
            List errors = null;

            for(Object o : array) {
                if(o instanceof Disposable) {
                    try {
                        ((Disposable)o).dispose();
                    } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        if(errors == null) {
                            errors = new ArrayList();
                        }

                        errors.add(e);
                    }
                }
            }

            if(errors != null) {
                if(errors.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow((Throwable)errors.get(0));
                } else {
                    throw new CompositeException(errors);
                }
            }
        }
    }
}
