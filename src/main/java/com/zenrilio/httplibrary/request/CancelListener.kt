/*
 * Callback run when the user cancels a cancelable loading dialog.
 */
package com.zenrilio.httplibrary.request

interface CancelListener {

    fun onCancel()
}
