/*
 * Colors a span of text with one fixed color and, on click, calls the listener's onAgree for click
 * type 0 or onDisagree for type 1; any other type does nothing.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galdetix.permissionsdk.callback.PermissionDialogListener;

/**
 * 可点击字符串span
 */
public class ColoredClickSpan extends ClickableSpan {

    private int clickType;
    private int color;
    private PermissionDialogListener clickListener;
    private long lastClickTime = 0;

    public ColoredClickSpan(int clickType, int color, PermissionDialogListener clickListener) {
        this.clickType = clickType;
        this.color = color;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        long nowTime = System.currentTimeMillis();
        // A click within 800 ms of the last accepted click is dropped, so a double tap fires the
        // callback once; the first click always passes because lastClickTime starts at 0.
        if ((nowTime - lastClickTime) < 800) {
            return;
        }
        lastClickTime = nowTime;
        if (clickType == 0) {
            if (clickListener != null) {
                clickListener.onAgree();
            }
        } else if (clickType == 1) {
            if (clickListener != null) {
                clickListener.onDisagree();
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
    }
}
