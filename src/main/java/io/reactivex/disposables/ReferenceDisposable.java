package io.reactivex.disposables;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {
    private static final long serialVersionUID = 6537757548749041217L;

    ReferenceDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    protected abstract void onDispose(T value);

    @Override
    public final void dispose() {
        if(this.get() != null) {
            T value = this.getAndSet(null);
            if(value != null) {
                this.onDispose(value);
            }
        }

    }

    public final boolean isDisposed() {
        return this.get() == null;
    }
}
