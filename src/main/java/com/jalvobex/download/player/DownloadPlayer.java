package com.jalvobex.download.player;

import android.content.Context;
import android.content.Intent;

import com.jalvobex.bean.VideoBean;

/**
 * 用 SDK 播放器播放已缓存的文件（SohuPlayerActivity 的本地文件方式，type 2）
 */
public final class DownloadPlayer {

    public static void play(Context context, VideoBean video) {
        Intent intent = new Intent("sohu.intent.action.JALVOBEX");
        intent.putExtra("type", 2);
        intent.putExtra("localUrl", video.localPath);
        intent.putExtra("startPosition", (int) Math.max(video.currentTime, 0));
        context.startActivity(intent);
    }
}
