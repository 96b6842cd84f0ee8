/* Stand-in for the channel library's extra-value writer (com.leon.channel, not served). */
package com.leon.channel.writer;

import com.leon.channel.ApkChannelBlock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ExtraValueWriter {
    /** Writes src to dst with the extra key/value added. */
    public static boolean putValue(File src, File dst, String key, String value) {
        JSONObject json = ApkChannelBlock.read(src);
        try {
            json.put(key, value);
        } catch (JSONException e) {
            return false;
        }
        return ApkChannelBlock.write(src, dst, json);
    }

    /** Writes src to dst without any channel or extra value: the APK as built. */
    public static boolean removeAll(File src, File dst) {
        return ApkChannelBlock.write(src, dst, new JSONObject());
    }
}
