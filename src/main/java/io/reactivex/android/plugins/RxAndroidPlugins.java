package io.reactivex.android.plugins;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class RxAndroidPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> a;
    private static volatile Function<Scheduler, Scheduler> b;

    public RxAndroidPlugins() {
    }

    public static Scheduler a(Callable<Scheduler> scheduler) {
        if(scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            Function<Callable<Scheduler>, Scheduler> f = a;
            return f == null?b(scheduler):a(f, scheduler);
        }
    }

    public static Scheduler a(Scheduler result) {
        if(result == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            Function<? super Scheduler, ? extends Scheduler> f = b;
            return f == null?result:(Scheduler)a(f, result);
        }
    }

    static Scheduler b(Callable<Scheduler> scheduler) {
        try {
            Scheduler result = scheduler.call();
            if(result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            } else {
                return result;
            }
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }

    static Scheduler a(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> scheduler) {
        // 调用泛型重载而非本方法
        Scheduler result = (Scheduler)a((Function)f, (Object)scheduler);
        if(result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        } else {
            return result;
        }
    }

    static <T, R> R a(Function<T, R> f, T value) {
        try {
            return f.apply(value);
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }
}
