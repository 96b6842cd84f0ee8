/* Stand-in for the channel library's channel reader (com.leon.channel, not served; obfuscated name kept). */
package com.leon.channel.b;

import com.leon.channel.ApkChannelBlock;

import java.io.File;

public class a_2 {
    /** The channel written into the APK, "" when none. */
    public static String a(File apk) {
        return ApkChannelBlock.read(apk).optString(ApkChannelBlock.CHANNEL);
    }
}
