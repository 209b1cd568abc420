package com.fennelin.ecom.mads.common;

import android.util.Base64;

/**
 * Reversible text encoding for cached configs: the UTF-8 bytes XORed with the key, in Base64.
 * Returns null when the text cannot be coded.
 */
class StringCodec {

    private static byte[] xor(byte[] data, String key) throws Exception {
        byte[] k = key.getBytes("UTF-8");
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    static String encode(String text, String key) {
        try {
            return Base64.encodeToString(xor(text.getBytes("UTF-8"), key), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    static String decode(String text, String key) {
        try {
            return new String(xor(Base64.decode(text, Base64.NO_WRAP), key), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
