package com.evnozo.sdk.second_layer.avdtype;

import android.graphics.Rect;

/**
 * 视频信息: the video the layer is shown over.
 */
public class VideoInfo {
    public String m_group;
    public String m_video_id;
    public long m_duration;
    public Rect m_video_rect;

    /**
     * @param group 视频分组
     * @param videoId 视频id
     * @param duration 时长(毫秒)
     * @param rect 视频在屏幕上的区域
     */
    public VideoInfo(String group, String videoId, int duration, Rect rect) {
        this.m_group = group;
        this.m_video_id = videoId;
        this.m_duration = duration;
        this.m_video_rect = rect;
    }
}
