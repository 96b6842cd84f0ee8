/*
 * Builds a full-screen loading dialog whose ImageView plays a looping frame animation. Builder is
 * an inner class, so it needs an existing LoadingDialog. Its create method makes a fresh dialog
 * with the loadingDialog style and inflates the tips layout over the whole window. It then finds
 * the iv_loading icon, and configure starts or stops a FrameAnimator on it. The returned dialog is
 * not shown here.
 */
package com.zenrilio.httplibrary.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenrilio.httplibrary.R

class LoadingDialog : Dialog {

    constructor(context : Context) : super(context)

    constructor(context : Context, themeResId : Int) : super(context, themeResId)

    inner class Builder {

        private var context: Context? = null
        private var dialog: LoadingDialog? = null

        /**
         *  底层View,全屏
         */
        private var view: View? = null

        /**
         * Loading图标
         */
        private var loadingView: ImageView? = null

        /**
         * 是否允许oncancel的true/false
         */
        private var cancelable = false

        /**
         * 用于标识是否加载中
         */
        private var loading = false


        private var animator: FrameAnimator? = null

        private var delayMillis: Long = 0

        // Handler() binds to the looper of the thread that constructs the Builder. Message 0
        // dismisses the dialog, and it is sent only from the finished branch of configure.
        private val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 0) {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                }
            }
        }


        @SuppressLint("InflateParams")
        fun create(context: Context): LoadingDialog? {
            this.context = context
            loading = true // 默认加载动画
            dialog = LoadingDialog(context, R.style.loadingDialog)
            view = LayoutInflater.from(context).inflate(R.layout.layout_custom_tips_dialog, null)
            // Content must be added before findLoadingView runs, because the icon is looked up
            // inside this inflated view.
            dialog?.addContentView(view!!, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            dialog?.let {
                val window = it.window
                if (window != null) {
                    val wl = window.attributes
                    wl.gravity = Gravity.CENTER
                }
            }
            // 获取图标
            findLoadingView()
            // 配置view
            configure()
            return dialog
        }

        /**
         * 配置内容
         *
         *
         * 加载中 = true
         * 加载完成 = false
         */
        private fun configure() {

            dialog?.setCanceledOnTouchOutside(cancelable)

            /**
             * 设置构造参数
             */
            animator = FrameAnimator(loadingView, loadAnimFrames(context), 50, true)

            // Each call builds a new 50 ms looping animator. Because create sets loading to true,
            // this path shows the icon and starts the chain at frame 0.
            if (loading) {
                // 显示loadingView 图标可见
                if (loadingView != null) loadingView?.visibility = View.VISIBLE
                animator?.playFrame(0)
            } else {
                // 加载完成
                // 不可见
                if (loadingView != null) loadingView?.visibility = View.GONE
                // 停止帧动画
                animator?.stop()
                animator?.halt()
                // A positive delayMillis dismisses the dialog that many milliseconds later through
                // the handler; zero or less leaves it open.
                if (delayMillis > 0) handler.sendEmptyMessageDelayed(0, delayMillis)
            }
        }

        private fun findLoadingView() {
            loadingView = dialog?.findViewById<ImageView>(R.id.iv_loading)
        }

        /**
         * 遍历获取整个数组对象
         *
         * @param context
         * @return
         */
        private fun loadAnimFrames(context: Context?): IntArray? {
            // Copies each id of R.array.loading_anim in order, so a 12-item array gives 12 ids. An
            // item that is not a resource becomes -1, and a null context returns null.
            var frames: IntArray? = null
            if (context != null) {
                val frames_ = context.resources.obtainTypedArray(R.array.loading_anim)
                val size = frames_.length()
                frames = IntArray(size)
                for (i in 0 until size) frames[i] = frames_.getResourceId(i, -1)
                // The TypedArray is recycled once all ids are copied out.
                frames_.recycle()
            }
            return frames

        }
    }

}
