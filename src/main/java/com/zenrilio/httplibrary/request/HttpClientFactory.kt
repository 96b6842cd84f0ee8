/*
 * Builds the shared OkHttp client and Retrofit builder behind every service created through
 * RequestHelper. Both interceptors are lazy singletons built from AppContextHolder's context, so
 * initialize must run before the first client is built or the !! throws.
 */
package com.zenrilio.httplibrary.request

import com.zenrilio.httplibrary.AppContextHolder
import com.zenrilio.httplibrary.encrypt.RequestEncryptInterceptor
import com.zenrilio.httplibrary.encrypt.ResponseDecryptInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

private val mRequestEncryptInterceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RequestEncryptInterceptor(AppContextHolder.getAppContext()!!)
}

private val mResponseDecryptInterceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    ResponseDecryptInterceptor(AppContextHolder.getAppContext()!!)
}


internal fun buildClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(mRequestEncryptInterceptor)
        .addInterceptor(mResponseDecryptInterceptor)
        .build()
}


/**
 * Scalars is registered before Gson so String responses stay raw text; the builder, with its one
 * client, is created once and reused.
 */
private val mRetrofitBuilder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    Retrofit.Builder()
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(buildClient())

}

internal fun getRetrofitBuilder() = mRetrofitBuilder
