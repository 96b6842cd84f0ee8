/* Stand-in for the channel library's extra-value reader (com.leon.channel, not served; obfuscated name kept). */
package com.leon.channel.b;

import com.leon.channel.ApkChannelBlock;

import java.io.File;

public class b_2 {
    /** The extra value written into the APK under the key, "" when none. */
    public static String a(File apk, String key) {
        return ApkChannelBlock.read(apk).optString(key);
    }
}
