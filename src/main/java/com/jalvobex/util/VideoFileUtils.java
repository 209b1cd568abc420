package com.jalvobex.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * 本地视频文件：按扩展名识别视频，读取时长
 */
public final class VideoFileUtils {

    private static final String[] VIDEO_EXTENSIONS = { "mp4", "3gp", "3g2", "avi", "mkv", "flv",
            "f4v", "rm", "rmvb", "wmv", "asf", "mov", "mpg", "mpeg", "m4v", "ts", "vob", "webm" };

    private VideoFileUtils() {
    }

    /** 扩展名（不分大小写）是已知的视频格式 */
    public static boolean isVideoFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return false;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String videoExtension : VIDEO_EXTENSIONS) {
            if (videoExtension.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /** 时长（毫秒），读不出时为 0 */
    public static long getDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
