/*
 * Shows and hides one loading dialog through Handler messages, so both actions run on the Looper
 * of the thread that created the handler. RequestObserver posts SHOW_PROGRESS_DIALOG and
 * DISMISS_PROGRESS_DIALOG, and handleMessage dispatches them to showDialog and dismissDialog. The
 * dialog is built lazily and dropped on dismiss, so the next show builds a new one.
 */
package com.zenrilio.httplibrary.request

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import com.zenrilio.httplibrary.dialog.LoadingDialog

internal class LoadingDialogHandler : Handler {

    private var context: Context?

    private var cancelListener: CancelListener? = null

    private var loadingDialog: LoadingDialog? = null

    private var cancelable: Boolean
    private var message: String?

    constructor(
        context: Context?,
        cancelable: Boolean,
        message: String?
    ) : super() {
        this.context = context
        this.cancelable = cancelable
        this.message = message

    }

    constructor(
        context: Context?,
        cancelListener: CancelListener?,
        cancelable: Boolean,
        message: String?
    ) : this(context, cancelable, message) {
        this.cancelListener = cancelListener
    }

    fun showDialog() {
        try {
            // Reuses the existing dialog if show arrives twice; context must be non-null here, and
            // any failure is caught and printed below.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(context!!).Builder().create(context!!)
                // Consume the back key unless the dialog is cancelable
                loadingDialog?.setOnKeyListener { dialog, keyCode, event ->
                    keyCode == KeyEvent.KEYCODE_BACK && !cancelable
                }
                // Cancel notifications are wired only for cancelable dialogs, since a
                // non-cancelable one consumes the back key.
                if (cancelable) {
                    loadingDialog?.setOnCancelListener {
                        cancelListener?.onCancel()
                    }
                }

            }
            loadingDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissDialog() {
        try {
            loadingDialog?.run {
                dismiss()
                // Cleared so a later showDialog builds a fresh dialog instead of reshowing a
                // dismissed one.
                loadingDialog = null
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            SHOW_PROGRESS_DIALOG -> showDialog()
            DISMISS_PROGRESS_DIALOG -> dismissDialog()
        }
    }

    companion object {
        const val SHOW_PROGRESS_DIALOG = 1
        const val DISMISS_PROGRESS_DIALOG = 2
    }
}
