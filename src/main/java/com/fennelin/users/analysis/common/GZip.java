package com.fennelin.users.analysis.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GZip {
    /**
     * gzip of the UTF-8 text; null when it cannot be compressed.
     */
    public static byte[] compress_(Context context, String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            CommonUtil.printELog(CommonUtil.LOG_TAG + "-compress", "", e);
            return null;
        }
    }
}
