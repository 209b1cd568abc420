/*
 * Exposes the avd_* entry points that drive at most one TransparentDialog, attached to the
 * activity given to the constructor. avd_create builds and shows the dialog once. Until avd_exit
 * dismisses it, the other calls forward to it and return AVDSuccess; with no dialog they do
 * nothing and return AVDNoError. The enabled flag outlives avd_exit, so a dialog created after
 * disable() ran on an earlier dialog is shown and then hidden at once. The pause-ad calls only
 * return AVDNoError, and avd_hide_interaction returns AVDNoError even when it forwards.
 */
package com.evnozo.sdk.second_layer;

import android.app.Activity;
import android.graphics.Rect;

import com.evnozo.sdk.second_layer.avdtype.AVDExitCode;
import com.evnozo.sdk.second_layer.avdtype.AVDReturn;
import com.evnozo.sdk.second_layer.avdtype.VideoInfo;

/**
 * AVD 第二层sdk.
 */
public class SecondLayer {
    public static final String vendor = "letv";

    private Activity activity = null;
    private TransparentDialog dialog = null;

    /**
     * Changed only by enable and disable, and only while a dialog exists.
     */
    private boolean enabled = true;

    public SecondLayer(Activity activity) {
        this.activity = activity;
    }

    /**
     * AVD 改变位置和尺寸.
     * @param rect 矩形区域
     * @return 返回code
     */
    public AVDReturn avd_change_size(Rect rect) {
        AVDReturn ret = AVDReturn.AVDNoError;

        // The dialog stores the new rect and passes it to its web view with the screen size it was
        // created with.
        if (dialog != null) {
            dialog.changeSize(rect);

            ret = AVDReturn.AVDSuccess;
        }

        return ret;
    }

    /**
     * AVD 创建播放器.
     * @param activity 所附的Activity
     * @param videoInfo 视频信息
     * @param region 地区号
     * @param droid_id 机器id
     * @return 返回码
     */
    public AVDReturn avd_create(Activity activity, VideoInfo videoInfo, String region, String droid_id) {
        AVDReturn ret = AVDReturn.AVDNoError;

        // A second call while a dialog exists changes nothing and returns AVDNoError.
        if (dialog == null) {
            // 屏幕相关信息
            ScreenInfo.init(this.activity);

            // 资源初始化
            ResourceManager.getInstance().init();

            int cur_theme;
            // When the visible area starts at y 0, the full-screen translucent theme is chosen;
            // otherwise the translucent theme without full screen is used.
            if (ScreenInfo.visibleRect.top == 0)
                cur_theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
            else
                cur_theme = android.R.style.Theme_Translucent_NoTitleBar;

            int cur_width  = ScreenInfo.width;
            // Height left below the top of the visible area, so height 1920 with top 72 gives
            // 1848.
            int cur_height = ScreenInfo.height - ScreenInfo.visibleRect.top;

            // Bound to this.activity rather than the activity argument; the video id goes in the
            // url slot, and region and droid_id go in first_extra and second_extra.
            dialog = new TransparentDialog(this.activity, cur_theme,
                                        videoInfo.m_video_id, videoInfo.m_video_rect,
                                        cur_width, cur_height, videoInfo.m_duration,
                                        region, droid_id);
            // 显示对话框
            dialog.show();

            // show runs the dialog's onCreate, which builds its web view, so the forwarding calls
            // have a view to use; if disable ran earlier, the dialog is then hidden.
            if (enabled == false)
                dialog.hide();

            ret = AVDReturn.AVDSuccess;
        }

        return ret;
    }

    /**
     * AVD 创建播放器.
     * @param activity 所附的Activity
     * @param videoInfo 视频信息
     * @param region 地区号
     * @param droid_id 机器id
     * @param listener 当前Listener
     * @return 返回码
     */
    public AVDReturn avd_create(Activity activity, VideoInfo videoInfo, String region, String droid_id, AVDEventListener listener) {
        AVDReturn ret = avd_create(activity, videoInfo, region, droid_id);

        // The listener is set only when this call created the dialog; if a dialog already existed,
        // the result is AVDNoError and the listener stays unchanged.
        if (ret == AVDReturn.AVDSuccess)
            ret = avd_set_event_listener(listener);

        return ret;
    }

    /**
     * AVD 禁用暂停广告.
     * @return 返回码
     */
    public AVDReturn avd_disable_pause_ad() {
        return AVDReturn.AVDNoError;
    }

    /**
     * AVD 启用暂停广告.
     * @return 操作代码
     */
    public AVDReturn avd_enable_pause_ad() {
        return AVDReturn.AVDNoError;
    }

    /**
     * AVD 退出播放器.
     * @param exitCode 退出原因
     * @return 退出码
     */
    public AVDReturn avd_exit(AVDExitCode exitCode) {
        AVDReturn ret = AVDReturn.AVDNoError;

        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets the next avd_create build a new dialog.
            dialog = null;

            ret = AVDReturn.AVDSuccess;
        }

        return ret;
    }

    /**
     * AVD 隐藏插屏
     * @return 返回操作代码
     */
    public AVDReturn avd_hide_interaction() {
        if (dialog != null)
            dialog.hideInteraction();

        return AVDReturn.AVDNoError;
    }

    /**
     * AVD 设置回调.
     * @param listener 当前Lisenter
     * @return 返回操作代码
     */
    public AVDReturn avd_set_event_listener(AVDEventListener listener) {
        AVDReturn ret = AVDReturn.AVDNoError;

        if (dialog != null) {
            dialog.setEventListener(listener);

            ret = AVDReturn.AVDSuccess;
        }

        return ret;
    }

    /**
     * AVD_TIME_TICK 时间滴答.
     * @param video_time 时间
     * @return 操作返回码
     */
    public AVDReturn avd_time_tick(int video_time) {
        AVDReturn ret = AVDReturn.AVDNoError;

        if (dialog != null) {
            dialog.timeTick(video_time);

            ret = AVDReturn.AVDSuccess;
        }

        return ret;
    }

    /**
     * AVD 禁用播放器.
     */
    public AVDReturn disable() {
        AVDReturn ret = AVDReturn.AVDNoError;

        if (dialog != null) {
            enabled = false;
            // hide keeps the dialog and its web view, and enable shows them again.
            dialog.hide();

            ret = AVDReturn.AVDSuccess;
        }

        return ret;
    }

    /**
     * AVD 启用播放器(默认启动).
     */
    public AVDReturn enable() {
        AVDReturn ret = AVDReturn.AVDNoError;

        if (dialog != null) {
            enabled = true;
            dialog.show();

            ret = AVDReturn.AVDSuccess;
        }

        return ret;
    }
}
