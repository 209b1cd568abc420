package com.media;

import android.util.Base64;

/**
 * Stand-in for the partner SDK's native media library (com.media): its Base64 encoder.
 */
public class LetvBase64 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
