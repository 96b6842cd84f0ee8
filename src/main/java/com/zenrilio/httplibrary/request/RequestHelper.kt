/*
 * Creates Retrofit service proxies and subscribes request observables with IO-thread work and
 * main-thread delivery. Callers build a service with create, call it to get an Observable, then
 * pass that Observable and an Observer to subscribe.
 */
package com.zenrilio.httplibrary.request

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.zenrilio.httplibrary.json.AutoDisposeConfig
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.kotlin.autoDisposable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RequestHelper {
    /**
     * Synchronized because every call sets baseUrl on the one shared Retrofit builder before
     * building; without it two threads could build with each other's URL.
     */
    @JvmStatic
    @Synchronized
    fun <T> create(baseUrl: String?, clazz: Class<T>): T {
        return getRetrofitBuilder()
            .baseUrl(baseUrl)
            .build()
            .create(clazz)
    }


    @JvmStatic
    fun <T> subscribe(
        context: Context?,
        observable: Observable<T>?,
        observer: Observer<T>?
    ) {
        // Any null argument makes this a silent no-op, so the observer never receives onSubscribe.
        if (context != null && observable != null && observer != null) {
            if (context is AppCompatActivity) {
                // Only for an AppCompatActivity with AutoDisposeConfig enabled is the subscription
                // disposed when the activity reaches ON_DESTROY.
                if (AutoDisposeConfig.isEnabled()) {
                    observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                context,
                                Lifecycle.Event.ON_DESTROY
                            )
                        )
                        .subscribe(observer)
                } else {
                    observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer)
                }
            } else {
                observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            }
        }
    }
}
