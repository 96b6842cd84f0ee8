/*
 * Adapts an RxJava request stream to ResultCallback and shows a loading dialog while the request
 * runs. onSubscribe posts a show message when loading is enabled, onComplete and onError post a
 * dismiss, and onNext turns a BaseRspBean code into success or error. Transport exceptions become
 * fixed codes and messages; a 401 or 402 from ExceptionHelper is also broadcast on the default
 * EventBus as IntHolder(401).
 */
package com.zenrilio.httplibrary.request

import android.content.Context
import com.zenrilio.httplibrary.request.LoadingDialogHandler.Companion.DISMISS_PROGRESS_DIALOG
import com.zenrilio.httplibrary.request.LoadingDialogHandler.Companion.SHOW_PROGRESS_DIALOG
import com.zenrilio.httplibrary.model.BaseRspBean
import com.zenrilio.httplibrary.model.ExceptionHelper
import com.zenrilio.httplibrary.util.IntHolder
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

class RequestObserver<T : Any> : CancelListener,
    Observer<T> {

    private val context: Context?
    private val callback: ResultCallback<T>?
    private val loadingEnabled: Boolean
    private val loadingHandler: LoadingDialogHandler

    /**
     * Uses a default wait message.
     */
    constructor(
        context: Context?,
        callback: ResultCallback<T>?,
        cancelable: Boolean, loadingEnabled: Boolean
    ) : this(
        context, callback, "请稍后...", cancelable, loadingEnabled
    )

    constructor(
        context: Context?, callback: ResultCallback<T>?,
        message: String?, cancelable: Boolean, loadingEnabled: Boolean
    ) {
        this.context = context
        this.callback = callback
        this.loadingEnabled = loadingEnabled

        // The observer registers itself as cancel listener only when cancelable; the handler is
        // created here, so it binds to the constructing thread's Looper.
        loadingHandler = if (cancelable) {
            LoadingDialogHandler(context, this, cancelable, message)
        } else {
            LoadingDialogHandler(context, cancelable, message)
        }
    }

    private fun showLoading() {
        loadingHandler.obtainMessage(SHOW_PROGRESS_DIALOG)?.sendToTarget()
    }

    private fun hideLoading() {
        try {
            loadingHandler.obtainMessage(DISMISS_PROGRESS_DIALOG)?.sendToTarget()
        } catch (e: Exception) {
        }
    }

    override fun onCancel() {
    }

    override fun onComplete() {
        hideLoading()
    }

    override fun onSubscribe(d: Disposable) {
        if (loadingEnabled) {
            showLoading()
        }
    }

    override fun onNext(value: T) {
        if (callback == null) return
        // String bodies skip code checking; any other value is cast to BaseRspBean, so code 200
        // calls onSuccess while code 500 calls onError(500, msg).
        if (value is String) {
            callback.onSuccess(value)
        } else {
            val baseBean = value as BaseRspBean<*>
            if (baseBean.code == 200) {
                callback.onSuccess(value)
            } else {
                callback.onError(baseBean.code, baseBean.msg)
            }
        }
    }


    override fun onError(t: Throwable) {
        // Timeouts and connection failures map to 400 and SSL handshake failures to 441 before the
        // general Exception branch, which converts the error through ExceptionHelper.
        when (t) {
            is SocketTimeoutException -> {
                callback?.onError(400, "网络开小差了请检查您的网络状态~~~[20002]")
            }
            is ConnectException -> {
                callback?.onError(400, "网络开小差了请检查您的网络状态~~~[20001]")
            }
            is SSLHandshakeException -> {
                callback?.onError(441, "证书验证失败")
            }
            is Exception -> {
                val apiException = ExceptionHelper.toApiException(t)
                if (apiException != null && (apiException.getCode() == 401 || apiException.getCode() == 402)) {
                    EventBus.getDefault().post(IntHolder(401))
                }
                callback?.onError(apiException.getCode(), apiException.getMsg())
            }
            else -> {
                callback?.onError(400, "网络开小差了，请检查您的网络状态~~~[20003]")
                onError(ExceptionHelper.ApiException(t, 1000))
            }

        }
        // Dismissal runs after the when block, so the dialog closes on failure as well as on
        // onComplete.
        hideLoading()
    }

}
