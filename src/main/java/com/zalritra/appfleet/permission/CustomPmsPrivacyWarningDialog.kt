/*
 * Supplies the privacy warning dialog to the AbstractPmsDialog base, giving it a layout, a confirm
 * view and a negative view, and linking the two bracketed titles in its message. initViews has to
 * run first: the two getters unwrap button fields that are assigned only there, and
 * setupPrivacyText needs the content view it finds. The styling step mirrors the one in
 * CustomPmsPrivacyDialog, with a different string resource and TextView. Exceptions during styling
 * are printed and ignored, so the dialog opens with unstyled text.
 */
package com.zalritra.appfleet.permission

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.zalritra.appfleet.R
import com.zalritra.appfleet.status.UrlConstants
import com.zalritra.appfleet.util.UrlRouter
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog

class CustomPmsPrivacyWarningDialog : AbstractPmsDialog() {

    /**
     * Null until initViews, and also null if the layout has no view with the matching id.
     */
    private var privacyWarningContentView: TextView? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        positiveButton = view.findViewById(R.id.pms_positive_btn)
        negativeButton = view.findViewById(R.id.pms_negative_btn)
        privacyWarningContentView = view.findViewById(R.id.pms_privacy_warning_content_tv)
        setupPrivacyText()
    }

    // Secondary action button
    override fun getCloseView(): View {
        // Throws if the layout lacks pms_negative_btn, since the field is set only in initViews(view,
        // savedInstanceState).
        return negativeButton!!
    }

    // Primary action button
    override fun getPositiveView(): View {
        // Throws if called before initViews or if pms_positive_btn is not in the layout.
        return positiveButton!!
    }

    // Layout resource of the dialog
    override fun getLayoutRes(): Int {
        return R.layout.custom_pms_dialog_privacy_warning
    }

    /**
     * Links only the first occurrence of each title; later repeats of the same title stay plain
     * text.
     */
    private fun setupPrivacyText() {
        try {
            val text = getString(R.string.privacy_warning_dialog_content)
            val ct = SpannableString(text)
            val privacyWarningSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Tapping the privacy title routes the activity to the privacy page on
                    // UrlConstants.HOST, with the policy name as the title.
                    UrlRouter.openRouteSafely(activity, 1, "${UrlConstants.HOST}/calendar/privacy.html?app=constellation", "隐私保护政策")
                }

                // Because super is not called, the link gets no default color or underline, and
                // the blue comes from the ForegroundColorSpan below.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }
            // Both titles must be found at an index above 0; a title at the very start fails this
            // test, and the message then stays unstyled. For example, "您需同意《隐私保护政策》" puts the
            // title at index 4, giving a span end of 4 + 8 = 12.
            if (text.indexOf("《隐私保护政策》") > 0 && text.indexOf("《用户服务协议》") > 0) {
                ct.setSpan(
                    privacyWarningSpan,
                    text.indexOf("《隐私保护政策》"),
                    text.indexOf("《隐私保护政策》") + "《隐私保护政策》".length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Uses the same start and end as privacyWarningSpan, so the color matches the
                // tappable area exactly.
                ct.setSpan(
                    ForegroundColorSpan(Color.parseColor("#007EFF")),
                    text.indexOf("《隐私保护政策》"),
                    text.indexOf("《隐私保护政策》") + "《隐私保护政策》".length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Anonymous span for the agreement title, routed to the agreement page in the same
                // way.
                ct.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        UrlRouter.openRouteSafely(activity, 1,
                            "${UrlConstants.HOST}/calendar/agreement.html?app=constellation", "用户服务协议")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                },
                    text.indexOf("《用户服务协议》"),
                    (text.indexOf("《用户服务协议》") + "《用户服务协议》".length),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                ct.setSpan(
                    ForegroundColorSpan(Color.parseColor("#007EFF")),
                    text.indexOf("《用户服务协议》"),
                    text.indexOf("《用户服务协议》") + "《用户服务协议》".length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Clears the tinted selection that LinkMovementMethod draws over the link while it
                // is pressed.
                privacyWarningContentView?.highlightColor = resources.getColor(android.R.color.transparent)
                privacyWarningContentView?.text = ct
                // LinkMovementMethod is what delivers touches to the ClickableSpans; without it
                // the links are inert.
                privacyWarningContentView?.movementMethod = LinkMovementMethod.getInstance()
            }
        } catch (e: Exception) {
            // Swallowed after printing, so a malformed string never stops the dialog from opening.
            e.printStackTrace()
        }
    }

}
