/*
 * Scrambles a string by XOR-ing its bytes with the hex MD5 digest of a secret key, and returns the
 * result as Base64 text, or null if encoding fails.
 */
package com.pelvivia.util.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class WlbEncryptUtils {
    public static String encryptStringWithKey(String secretKey, String originStr) {
        String key = WlbMd5Utils.md5String(secretKey);
        byte[] buffer = originStr.getBytes();
        int keyLength = key.length();
        int strLength = buffer.length;
        byte[] result = new byte[strLength];
        for (int i = 0; i < strLength; ++i) {
            // The key is 32 hex characters long and repeats, so byte index 32 uses key character 0
            // again.
            result[i] = (byte) (buffer[i] ^ key.charAt(i % keyLength));
        }
        try {
            // Base64.DEFAULT inserts line breaks into long output.
            return new String(Base64.encode(result, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
