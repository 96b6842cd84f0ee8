/*
 * Receives either the successful value or an error code and message.
 */
package com.zenrilio.httplibrary.request

interface ResultCallback<T> {

    fun onError(code: Int?, msg: String?)

    fun onSuccess(data: T)
}
