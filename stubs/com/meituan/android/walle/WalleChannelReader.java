/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle, not served): reads the channel
 * packed into the APK signing block (id 0x71777777, JSON {"channel": ...}) of the installed APK.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    /** The packed channel, or defaultChannel when the APK carries none or cannot be read. */
    public static String getChannel(Context context, String defaultChannel) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String channel = new JSONObject(readBlock(apk)).optString("channel");
            return channel.isEmpty() ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readBlock(RandomAccessFile apk) throws Exception {
        // end of central directory (no zip comment): its offset 16 holds the central directory start
        long eocd = apk.length() - 22;
        long centralDir = readLong(apk, eocd + 16, 4);
        long blockSize = readLong(apk, centralDir - 24, 8);
        long pos = centralDir - blockSize;
        long end = centralDir - 24;
        while (pos < end) {
            long length = readLong(apk, pos, 8);
            int id = (int) readLong(apk, pos + 8, 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) length - 4];
                apk.seek(pos + 12);
                apk.readFully(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pos += 8 + length;
        }
        throw new IllegalStateException("no channel block");
    }

    private static long readLong(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[8];
        apk.seek(offset);
        apk.readFully(bytes, 0, size);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }
}
