package com.fennelin.ecom.mads.common;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of stored text, with the MD5 of the key string as the AES key. Returns null when
 * the text cannot be encrypted or decrypted (for example with another key).
 */
public class CipherUtils {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }

    public static String encrypt(String text, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logWarningWithError(e, "%s encrypt fail", "CipherUtils");
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)),
                    "UTF-8");
        } catch (Exception e) {
            Logger.logWarningWithError(e, "%s decrypt fail", "CipherUtils");
            return null;
        }
    }
}
