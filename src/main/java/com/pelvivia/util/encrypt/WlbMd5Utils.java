/*
 * Computes the MD5 digest of a file or a string and renders it as lowercase hex, two characters
 * per byte, so a digest always comes out as 32 characters. Null input or a failure yields null.
 */
package com.pelvivia.util.encrypt;

import com.pelvivia.util.WlbIoUtils;
import com.pelvivia.util.WlbLogger;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WlbMd5Utils {

    private static final String TAG = "WlbMd5Utils";
    private static String byteArrayToString(byte[] b) {
        StringBuilder result = new StringBuilder();
        for (byte aB : b) {
            result.append(byteToString(aB));
        }
        return result.toString();
    }

    /**
     * Shifts the signed byte into 0..255 and splits it into high and low nibbles. For example, -1
     * becomes 255, so m = 15 and n = 15, giving "ff"; 10 gives "0a", with the leading zero kept.
     */
    private static String byteToString(byte b) {
        int ret = b;
        if (ret < 0) ret += 256;
        int m = ret / 16;
        int n = ret % 16;
        return Integer.toHexString(m) + Integer.toHexString(n);
    }

    public static String md5File(File file) {
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Feeds the file through the digest in 1024-byte chunks, so the whole file is never
            // held in memory at once.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            return byteArrayToString(digest.digest());
        } catch (Exception e) {
            // Open, read or digest errors are logged with the file path and reported as null.
            WlbLogger.t(TAG).e(e, "md5File error: %s", file.getAbsolutePath());
            return null;
        } finally {
            WlbIoUtils.closeSilently(in);
        }
    }

    public static String md5String(String originStr) {
        if (originStr == null) return null;
        String str = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            str = byteArrayToString(msgDigest.digest(originStr.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }
}
