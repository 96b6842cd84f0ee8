/* Stand-in for the channel library's extra-value reader (com.leon.channel, not served). */
package com.leon.channel.reader;

import com.leon.channel.ApkChannelBlock;

import java.io.File;

public class ExtraValueReader {
    /** The extra value written into the APK under the key, "" when none. */
    public static String getValue(File apk, String key) {
        return ApkChannelBlock.read(apk).optString(key);
    }
}
