/*
 * Encrypts text with AES in ECB mode with PKCS5 padding and returns it as URL-encoded Base64, and
 * decrypts Base64 text back to a string. Both methods build the key from the raw bytes of the
 * given key string, and both return an empty string on empty input or on any failure.
 */
package com.pelvivia.util.encrypt;

import android.util.Base64;

import com.pelvivia.util.WlbTextUtils;

import java.net.URLEncoder;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */

public class WlbAESUtil {
    private static final String ALGORITHM = "AES";
    private static final String ALGORITHM_STR = "AES/ECB/PKCS5Padding";

    public static final String ENCODE_KEY_UUID = "YOUR_AES_KEY_16B";

    //据key解码
    public static String decode(String key, String data) {
        if (WlbTextUtils.isAnyEmpty(key, data)) {
            return "";
        }
        try {
            Key k = generateKey(key);
            Cipher c = Cipher.getInstance(ALGORITHM_STR);
            c.init(Cipher.DECRYPT_MODE, k);
            // Expects plain Base64, so text from encodeStr must be URL-decoded before it is passed
            // here, because that step is not undone in this method.
            byte[] bytes = Base64.decode(data.getBytes(), Base64.NO_WRAP);
            bytes = c.doFinal(bytes);
            // trim removes leading and trailing whitespace and control characters from the
            // decrypted text.
            return new String(bytes).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //根据key编码成StrCiphertext
    public static String encodeStr(String key, String data) {
        if (WlbTextUtils.isAnyEmpty(key, data)) {
            return "";
        }

        try {
            Key k = generateKey(key);
            Cipher c = Cipher.getInstance(ALGORITHM_STR);
            c.init(Cipher.ENCRYPT_MODE, k);
            byte[] bytes = data.getBytes();
            bytes = c.doFinal(bytes);
            String value = new String(Base64.encode(bytes, Base64.NO_WRAP));
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //生成key
    private static Key generateKey(String key) {
        // The key string's bytes become the AES key directly, so they must come to 16, 24 or 32
        // bytes; otherwise init throws and the caller returns an empty string.
        return new SecretKeySpec(key.getBytes(), ALGORITHM);
    }
}
