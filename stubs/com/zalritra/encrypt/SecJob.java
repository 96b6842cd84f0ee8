/*
 * Stand-in for the native security SDK (com.zalritra.encrypt.SecJob, not served): encrypts and
 * decrypts strings with AES-128/CBC under a stand-in key, a random IV in front, Base64 text.
 * The request stack and the JS bridge use it on the app side, the server stand-in on the other.
 */
package com.zalritra.encrypt;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecJob {
    private static final SecretKeySpec KEY =
            new SecretKeySpec("stand-in-key-128".getBytes(StandardCharsets.UTF_8), "AES");
    private static final SecureRandom RANDOM = new SecureRandom();

    private SecJob() {
    }

    public static String encryptString(Context context, String plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException when the text is not something encryptString made. */
    public static String decryptString(Context context, String encrypted) {
        try {
            byte[] in = Base64.getUrlDecoder().decode(encrypted.trim());
            if (in.length < 32) {
                throw new IllegalArgumentException("not encrypted");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
