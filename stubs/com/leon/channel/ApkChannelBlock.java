/*
 * Stand-in engine of the APK channel library (com.leon.channel, not served): keeps the channel and
 * the extra key/values as one JSON object in a pair of the APK Signing Block (id 0x71777777), which
 * v2 signature checks leave out; an APK without a signing block gets one holding only this pair.
 */
package com.leon.channel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApkChannelBlock {
    public static final String CHANNEL = "channel";
    private static final int PAIR_ID = 0x71777777;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private final byte[] apk;
    private final int eocd;
    private final int cdOffset;
    private final int blockStart;
    private final Map<Integer, byte[]> pairs = new LinkedHashMap<>();

    private ApkChannelBlock(File file) throws IOException {
        apk = Files.readAllBytes(file.toPath());
        ByteBuffer buf = ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN);
        int at = apk.length - 22;
        while (at >= 0 && buf.getInt(at) != 0x06054b50) {
            at--;
        }
        if (at < 0) {
            throw new IOException("not a zip file: " + file);
        }
        eocd = at;
        cdOffset = buf.getInt(eocd + 16);
        int start = cdOffset;
        if (cdOffset >= 32 && ByteBuffer.wrap(apk, cdOffset - 16, 16).equals(ByteBuffer.wrap(MAGIC))) {
            start = (int) (cdOffset - 8 - buf.getLong(cdOffset - 24));
            for (int p = start + 8; p < cdOffset - 24; ) {
                int len = (int) buf.getLong(p);
                byte[] value = new byte[len - 4];
                System.arraycopy(apk, p + 12, value, 0, value.length);
                pairs.put(buf.getInt(p + 8), value);
                p += 8 + len;
            }
        }
        blockStart = start;
    }

    /** The channel JSON of an APK; empty when it holds none. */
    public static JSONObject read(File apk) {
        try {
            byte[] value = new ApkChannelBlock(apk).pairs.get(PAIR_ID);
            return value == null ? new JSONObject() : new JSONObject(new String(value, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    /** Writes src to dst with the given channel JSON (none when empty). */
    public static boolean write(File src, File dst, JSONObject json) {
        try {
            ApkChannelBlock block = new ApkChannelBlock(src);
            if (json.length() == 0) {
                block.pairs.remove(PAIR_ID);
            } else {
                block.pairs.put(PAIR_ID, json.toString().getBytes(StandardCharsets.UTF_8));
            }
            Files.write(dst.toPath(), block.build());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] build() {
        ByteArrayOutputStream pairBytes = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
            ByteBuffer head = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
            head.putLong(pair.getValue().length + 4).putInt(pair.getKey());
            pairBytes.write(head.array(), 0, 12);
            pairBytes.write(pair.getValue(), 0, pair.getValue().length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(apk, 0, blockStart);
        if (!pairs.isEmpty()) {
            long size = pairBytes.size() + 8 + 16;
            ByteBuffer sizeBytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(size);
            out.write(sizeBytes.array(), 0, 8);
            out.write(pairBytes.toByteArray(), 0, pairBytes.size());
            out.write(sizeBytes.array(), 0, 8);
            out.write(MAGIC, 0, MAGIC.length);
        }
        int newCdOffset = out.size();
        out.write(apk, cdOffset, apk.length - cdOffset);
        byte[] result = out.toByteArray();
        ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN).putInt(newCdOffset + eocd - cdOffset + 16, newCdOffset);
        return result;
    }
}
