/* Stand-in for the channel library's helper (com.leon.channel, not served). */
package com.leon.channel.helper;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

public class ChannelHelper {
    /** The channel of the installed APK, or the default when it holds none. */
    public static String getInstalledChannel(Context context, String defaultChannel) {
        String channel = ChannelReader.getChannel(new File(context.getApplicationInfo().sourceDir));
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }
}
