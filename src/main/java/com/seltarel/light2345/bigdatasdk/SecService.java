package com.seltarel.light2345.bigdatasdk;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the uploaded data: AES (ECB, PKCS5 padding) keyed with the MD5 of key + project, as Base64
 * text. The receiving side decrypts with {@link #cipher} in DECRYPT_MODE.
 */
public class SecService {
    /**
     * The json is encrypted as UTF-8, and the Base64 output has no line breaks, so the result is
     * one line.
     */
    static String encrypt(Context context, String json, String key, String project) throws GeneralSecurityException {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key, project).doFinal(json.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Both sides must pass the same key and project. They are joined without a separator, so only
     * their concatenation matters. The MD5 digest is 16 bytes, which makes this AES-128.
     */
    public static Cipher cipher(int mode, String key, String project) throws GeneralSecurityException {
        byte[] secret = MessageDigest.getInstance("MD5").digest((key + project).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, "AES"));
        return cipher;
    }
}
