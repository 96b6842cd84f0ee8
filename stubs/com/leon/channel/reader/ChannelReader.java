/* Stand-in for the channel library's channel reader (com.leon.channel, not served). */
package com.leon.channel.reader;

import com.leon.channel.ApkChannelBlock;

import java.io.File;

public class ChannelReader {
    /** The channel written into the APK, "" when none. */
    public static String getChannel(File apk) {
        return ApkChannelBlock.read(apk).optString(ApkChannelBlock.CHANNEL);
    }
}
