/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or an
 * empty string if MD5 is unavailable.
 */
package com.fennelin.users.analysis.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utility {

    private static final String LOG_TAG = MD5Utility.class.getName();

    /**
     * md5
     */
    public static String md5Appkey(String appKey) {
        String md5ID = "";
        try {
            // 创建具有指定算法名称的信息摘要
            MessageDigest mdMessageDigest = MessageDigest.getInstance("MD5");
            mdMessageDigest.update(appKey.getBytes());
            byte[] bt = mdMessageDigest.digest();
            StringBuffer buf = new StringBuffer();
            int temp;
            for (int i = 0; i < bt.length; ++i) {
                // Masking turns the signed byte into 0..255, and values below 0x10 get a leading
                // zero so every byte yields two digits, e.g. 0x0a gives "0a" not "a".
                temp = bt[i] & 0xff;
                if (temp < 0x10) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(temp));
            }
            md5ID = buf.toString();
        } catch (NoSuchAlgorithmException nae) {
            CommonUtil.printELog(LOG_TAG + "-md5Appkey",
                    "getMD5 error", nae);
            md5ID = "";
        }
        return md5ID;
    }
}
