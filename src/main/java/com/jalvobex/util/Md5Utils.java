/*
 * Computes MD5 digests of files and strings and formats them as hex text. Both file methods stream
 * the file through a MessageDigest and turn the 16-byte result into 32 uppercase hex characters
 * using the shared digit table. The string method hashes the text's bytes and returns lowercase
 * hex. md5OfFile returns null on any failure, while fileMd5 lets read errors such as a missing
 * file reach the caller.
 */
package com.jalvobex.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取md5
 */
public final class Md5Utils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Reads the file 1 KB at a time; any exception, including a missing file, is swallowed and
     * gives null.
     */
    public static String md5OfFile(final String filePath) {
        String value = null;
        InputStream in = null;
        try {
            byte[] buffer = new byte[1024];
            in = new FileInputStream(filePath);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // digest() finishes the hash over every byte read and yields 16 bytes, which become 32
            // hex characters.
            value = toHexUpper(digest.digest());
        } catch (Exception e) {
            System.out.println("error");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return value;
    }

    /**
     * Hashes the string's bytes in the platform default charset with the named algorithm and
     * returns null if that fails; signum 1 makes BigInteger read the digest as an unsigned number.
     */
    private static String digest2(String strSrc, String encName) {
        String strDes = null;
        try {
            byte[] bt = strSrc.getBytes();
            MessageDigest md = MessageDigest.getInstance(encName);
            md.update(bt);
            // The result is 32 lowercase characters, leading zeros kept, unlike the uppercase file
            // hashes.
            strDes = String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDes;
    }

    /**
     * Each byte gives two characters, high nibble first; for the byte 0xA7 (-89 in Java), & 0xf0
     * gives 0xA0, the shift by 4 gives 10 and so 'A', and & 0x0f gives 7 and so '7'.
     */
    private static String toHexUpper(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            builder.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
            builder.append(HEX_DIGITS[data[i] & 0x0f]);
        }
        return builder.toString();
    }

    /**
     * md5 加密
     */
    public static String md5(String strSrc) {
        // Null and empty strings return an empty string without being hashed.
        if (strSrc != null && !"".equals(strSrc)) {
            return digest2(strSrc, "MD5");
        } else {
            return "";
        }
    }

    /**
     * Gives the same output as toHexUpper, written into a char array of twice the input length
     * (the shift by 1 doubles it).
     */
    private static String encodeHex(byte[] data) {
        char[] out = new char[data.length << 1];

        for (int i = 0, j = 0; i < data.length; i++) {
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }

        return new String(out);
    }

    /**
     * 获取文件md5
     *
     * @param path 文件路径
     * @return 文件md5
     */
    public static String fileMd5(String path) throws IOException {
        String fileMd5 = null;
        FileInputStream fis = null;
        DigestInputStream dis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(path);
            // DigestInputStream updates md with every byte that passes through it, so the read
            // loop needs no body.
            dis = new DigestInputStream(fis, md);
            byte[] buffer = new byte[256 * 1024];
            while (dis.read(buffer) > 0) ;
            // getMessageDigest returns md, and digest() finishes the hash over the whole file.
            fileMd5 = encodeHex((dis.getMessageDigest()).digest());
        } catch (NoSuchAlgorithmException e) {
            // ignore
        } finally {
            // If opening the file threw, dis and possibly fis are still null; the
            // NullPointerException from close is caught here while the original IOException goes
            // on to the caller. Closing dis also closes fis, so the second close has no effect.
            try {
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return fileMd5;
    }
}
