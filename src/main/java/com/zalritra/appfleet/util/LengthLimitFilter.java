/*
 * Input filter that caps text by weighted length: characters below 128 count 1 and all others
 * count 2, so a limit of 20 allows 20 ASCII letters or 10 Chinese characters. It weighs the
 * existing text outside the replaced range first, then accepts as much of the new input as fits. A
 * centred toast is shown whenever input is cut.
 */
package com.zalritra.appfleet.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 能限制中文和英文的过滤器
 */
public class LengthLimitFilter implements InputFilter {

    private int maxLength;

    private Toast toast;

    public LengthLimitFilter(Context context, int maxLength) {
        super();
        this.maxLength = maxLength;
        // The message divides the limit by two, giving the count in two-unit characters; for
        // maxLength 20 it reads 10.
        toast = Toast.makeText(context, "最多输入" + maxLength / 2 + "个字！",
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int dindex = 0;
        int count = 0;

        // Scans existing text, leaving out the span being replaced, and stops as soon as the limit
        // is passed.
        while (count <= maxLength && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            // dindex has already been incremented, so this skips indices dstart through dend-1,
            // the range the edit replaces.
            if (dindex > dstart && dindex <= dend) {
                continue;
            }
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        if (count > maxLength) {
            toast.show();
            // Existing text already exceeds the limit, so nothing is inserted; a deletion still
            // goes through.
            return "";
        }

        int sindex = 0;
        while (count <= maxLength && sindex < source.length()) {
            char c = source.charAt(sindex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        if (count > maxLength) {
            toast.show();
            // The loop stops one character after the limit is passed, so stepping back drops the
            // character that overflowed. For example, with limit 5, existing weight 3 and source
            // "ab中": a gives 4, b gives 5, 中 gives 7, and sindex goes from 3 back to 2, keeping
            // "ab".
            sindex--;
        }

        return source.subSequence(0, sindex);
    }

}
