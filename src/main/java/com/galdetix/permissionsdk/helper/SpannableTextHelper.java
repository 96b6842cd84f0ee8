/*
 * Turns a string resource, or caller-supplied text, into a styled policy message with up to two
 * clickable, coloured link ranges. The first placeholder occurrence becomes the policy link text
 * and the next becomes the agreement link text. Each range found gets a ColoredClickSpan that
 * carries a link id, the colour and the dialog listener. On failure the exception is printed and
 * the builder is returned as built so far, so callers never receive null.
 */
package com.galdetix.permissionsdk.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.galdetix.permissionsdk.callback.PermissionDialogListener;
import com.galdetix.permissionsdk.listener.ViewActionListener;
import com.galdetix.permissionsdk.ui.model.WarningDialogParams;
import com.galdetix.permissionsdk.ui.dialog.ColoredClickSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableTextHelper {

    /**
     * 文本中的占位符（默认 #HOLDER#）依次替换为两个可点击的协议链接
     */
    public static SpannableStringBuilder buildPolicyText(Context context, int resId,
                                                         WarningDialogParams params,
                                                         ViewActionListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (null == context) return text;

        PermissionDialogListener dialogListener = null;
        if (listener instanceof PermissionDialogListener) {
            dialogListener = (PermissionDialogListener) listener;
        }

        try {
            // The label fills three positional format arguments of the resource; a null label is
            // formatted as the text "null".
            String appName = getAppLabel(context);
            String value = context.getString(resId, appName, appName, appName);


            String positiveTxt = "《Acme隐私政策》";
            String negativeTxt = "《用户协议》";
            String contentHolderTxt = "#HOLDER#";
            int contentTextColor = Color.parseColor("#3097FD");

            if (null != params) {

                // Caller text replaces the resource string only when both title and content are
                // non-empty. content then serves as the placeholder to replace, not as body text.
                if (!TextUtils.isEmpty(params.title) && !TextUtils.isEmpty(params.content)) {
                    value = params.title;
                    contentHolderTxt = params.content;
                }

                // dialogType doubles as the link colour: any non-zero value is used as a colour
                // int.
                if (params.dialogType != 0) {
                    contentTextColor = params.dialogType;
                }

                if (!TextUtils.isEmpty(params.positiveText)) positiveTxt = params.positiveText;
                if (!TextUtils.isEmpty(params.negativeText)) negativeTxt = params.negativeText;
            }

            // The placeholder and the link text are quoted, so characters like "$" or "\" in
            // them are taken literally.
            if (value.indexOf(contentHolderTxt) != -1) {
                value = value.replaceFirst(Pattern.quote(contentHolderTxt), Matcher.quoteReplacement(positiveTxt));
            }
            // Positions come from searching for the link text after replacement. If that text
            // already occurs earlier in the message, the span lands on that first occurrence. With
            // no placeholder, a literal occurrence of the link text still becomes clickable.
            int indexPos = value.indexOf(positiveTxt);

            if (value.indexOf(contentHolderTxt) != -1) {
                value = value.replaceFirst(Pattern.quote(contentHolderTxt), Matcher.quoteReplacement(negativeTxt));
            }
            int indexNeg = value.indexOf(negativeTxt);

            text.append(value);

            if (indexPos != -1) {
                // Span id 0 marks the first (policy) link and id 1 the second (agreement) link.
                // dialogListener is null unless the listener is a PermissionDialogListener.
                text.setSpan(new ColoredClickSpan(0, contentTextColor, dialogListener), indexPos,
                        indexPos + positiveTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (indexNeg != -1) {
                text.setSpan(new ColoredClickSpan(1, contentTextColor, dialogListener), indexNeg,
                        indexNeg + negativeTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }


    /**
     * Returns the app's label as a string, or null when the context or package name is missing or
     * the lookup throws.
     */
    public static String getAppLabel(Context context) {
        if (null == context) return null;

        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                return String.valueOf(pm.getApplicationLabel(info));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
