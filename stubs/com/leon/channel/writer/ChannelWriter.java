/* Stand-in for the channel library's channel writer (com.leon.channel, not served). */
package com.leon.channel.writer;

import com.leon.channel.ApkChannelBlock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ChannelWriter {
    /** Writes src to dst with the channel. */
    public static boolean putChannel(File src, File dst, String channel) {
        JSONObject json = ApkChannelBlock.read(src);
        try {
            json.put(ApkChannelBlock.CHANNEL, channel);
        } catch (JSONException e) {
            return false;
        }
        return ApkChannelBlock.write(src, dst, json);
    }

    /** Writes src to dst without its channel. */
    public static boolean removeChannel(File src, File dst) {
        JSONObject json = ApkChannelBlock.read(src);
        json.remove(ApkChannelBlock.CHANNEL);
        return ApkChannelBlock.write(src, dst, json);
    }
}
