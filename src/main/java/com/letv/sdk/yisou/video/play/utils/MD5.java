/*
 * Produces the lowercase hex MD5 of a string's UTF-8 bytes, with toHexString padding each byte to
 * two digits.
 */
package com.letv.sdk.yisou.video.play.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String toMd5(String source) {
        String s = "";
        // A missing MD5 algorithm is rethrown unchecked, while an encoding failure is only printed
        // and leaves the empty string as the result.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(source.getBytes("utf-8"));

            s = toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;
        int i;
        for (i = 0; i < length; ++i) {
            int value = bytes[i];
            // Adding 256 maps a negative signed byte onto 128 to 255, e.g. -1 becomes 255 and
            // prints as ff.
            if (value < 0) {
                value += 256;
            }
            // Values below 16 would print as a single hex digit, so a 0 is prepended: 10 becomes
            // 0a.
            if (value < 16) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }
}
