/*
 * Animates an ImageView's background by posting a delayed Runnable to the view. Each run sets one
 * drawable id and posts the next index, so the chain advances every frameDuration milliseconds. At
 * the last index a looping animator restarts at 0; otherwise it stops posting. stop and halt only
 * set a flag, which the next queued run checks, ending the chain without changing the image.
 */
package com.zenrilio.httplibrary.dialog

import android.widget.ImageView

/**
 * 帧动画，用以切图的动画
 */
class FrameAnimator(private var imageView: ImageView?, private var frames: IntArray?, private val frameDuration: Int, private val loop: Boolean) {

    /**
     * With five frames this is 4; null frames give 0.
     */
    private var lastFrame: Int = if(frames!=null) frames!!.size - 1 else 0

    private var listener: AnimationListener? = null

    private var stopped: Boolean = false

    private var state: Int = 0

    private var pendingFrame: Int = 0

    interface AnimationListener {
        // 开始时调用
        fun onStart()
        // 完成时调用，只有不是loop模式会被调用
        fun onFinish()
        // 循环结束时调用，只有循环模式会被调用
        fun onLoop()
    }

    fun playFrame(frame: Int) {
        imageView!!.postDelayed(object :Runnable {
            override fun run() {

                if (stopped) {
                    if (stopped) {
                        state = 4
                        pendingFrame = frame
                    }
                } else {
                    // Fires on every pass through frame 0, so in loop mode onStart repeats at the
                    // start of each cycle.
                    if (frame == 0) {
                        if (listener != null) {
                            listener!!.onStart()
                        }
                    }
                    imageView!!.setBackgroundResource(frames!![frame])
                    if (frame == lastFrame) {
                        if (loop) {
                            if (listener != null) {
                                listener!!.onLoop()
                            }
                            playFrame(0)
                        } else {
                            if (listener != null) {
                                listener!!.onFinish()
                            }
                        }
                    } else {
                        playFrame(frame + 1)
                    }
                }
            }

        }, frameDuration.toLong())
    }

    fun halt() {
        stop()
    }

    fun stop() {
        stopped = true
    }

    companion object
}
