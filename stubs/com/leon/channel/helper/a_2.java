/* Stand-in for the channel library's helper (com.leon.channel, not served; obfuscated name kept). */
package com.leon.channel.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class a_2 {
    /** The channel of the installed APK, or the default when it holds none. */
    public static String a(Context context, String defaultChannel) {
        String channel = com.leon.channel.b.a_2.a(new File(context.getApplicationInfo().sourceDir));
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }
}
