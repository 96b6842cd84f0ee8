/*
 * Declares a two-method callback that reports an accept or a reject outcome.
 */
package com.zalritra.appfleet.callback

interface ActionCallback {
    fun onAccept()
    fun onReject()
}
