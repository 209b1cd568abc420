/*
 * Starts video, live-TV and channel-list playback, optionally behind a mobile-data prompt. The
 * three WithPrompt methods share one decision: network type 0 with check_wifi on shows a
 * CustomAlertDialog whose continue listener later starts the same playback; type 0 with it off, or
 * type 1, plays at once; and any other type only shows a toast. playDetail and playChannels do the
 * actual launch by Intent, and the live path plays through the existing activity's player view.
 */
package com.jalvobex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvobex.activity.ActWebViewB4Play;
import com.jalvobex.activity.DetailActBase;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.customviews.CustomAlertDialog;
import com.jalvobex.livetv.VideoActivityLiveTv;
import com.selnofen.types.DChannel;

import java.util.ArrayList;

/**
 * 视频播放器启动类
 *
 */
public final class PlayerLauncher {

    /**
     * 开始播放，跳转到ActWebViewB4Play，检测网络是否是wifi
     */
    public static void playWithPrompt(Context context, VideoBean bean) {
        // 在非WiFi下弹出确认对话框
        if (NetworkUtils2.getNetworkType(context) == 0) {
            // check_wifi defaults to true when never set, so on network type 0 the prompt appears
            // unless the setting was turned off.
            if (SettingPrefs.getBoolean("check_wifi", true)) {
                try {
                    // Showing a dialog on a finishing activity can fail, so the prompt is
                    // abandoned and nothing plays.
                    if (((Activity) context).isFinishing())
                        return;
                    CustomAlertDialog alertDialog = new CustomAlertDialog(context, false);
                    alertDialog.setMessage("继续播放将消耗2G/3G/4G流量，\n\n是否要继续？");
                    // Left continues, right cancels; each listener holds the dialog so it can
                    // dismiss it itself.
                    alertDialog.setLeftBnText("继续播放", new ContinuePlayClickListener(context, alertDialog, bean));
                    alertDialog.setRightBnText("取消播放", new CancelPlayClickListener(context, alertDialog));
                    if (!((Activity) context).isFinishing() && !alertDialog.isShowing())
                        alertDialog.show();
                } catch (Exception e) {
                    // Any failure while building or showing the dialog is only printed; the user
                    // then sees no prompt and nothing plays.
                    e.printStackTrace();
                }
            } else {
                playDetail(context, bean, "p_video_detail");
            }
        } else if (NetworkUtils2.getNetworkType(context) == 1) {// 在wifi下则直接播放
            playDetail(context, bean, "p_video_detail");
        } else {
            // Reached for any network type other than 0 or 1; no playback starts.
            ToastUtils.showShortCached("网络异常，请稍后再试！");
        }
    }

    /**
     * bean must be non-null because bean.url is read, and it is also passed whole as
     * playhistorybean; the context must be an Activity or the cast throws ClassCastException.
     */
    public static void playDetail(Context context, VideoBean bean, String pageType) {
        Intent intent = new Intent(context, ActWebViewB4Play.class);
        intent.putExtra("url", bean.url);
        intent.putExtra("pageType", pageType);
        intent.putExtra("playhistorybean", bean);
        Activity activity = (Activity) context;
        // From a DetailActBase the screen is started for result with request code 6000, which that
        // activity's onActivityResult can match; any other Activity starts it with no result.
        if (activity instanceof DetailActBase) {
            activity.startActivityForResult(intent, 6000);
        } else
            context.startActivity(intent);
    }

    /**
     * 播放前提示网络类型
     *
     * @param channelIndex 要播放的频道标记
     */
    public static void playLiveWithPrompt(Context context, VideoActivityLiveTv liveTv, String channelIndex, String pageType) {
        // 在非WiFi下弹出确认对话框
        if (NetworkUtils2.getNetworkType(context) == 0) {
            // With type 0 and check_wifi set, the dialog is shown, and playback waits for
            // ContinueLiveClickListener. With check_wifi off, and on Wi-Fi, the channel plays at
            // once. Any other network type shows the error toast.
            if (SettingPrefs.getBoolean("check_wifi", true)) {
                try {
                    if (((Activity) context).isFinishing())
                        return;
                    CustomAlertDialog alertDialog = new CustomAlertDialog(context, true);
                    alertDialog.setMessage("继续播放将消耗2G/3G/4G流量，\n\n是否要继续？");
                    alertDialog.setLeftBnText("继续播放", new ContinueLiveClickListener(liveTv, channelIndex, pageType, alertDialog));
                    alertDialog.setRightBnText("取消播放", new CancelLiveClickListener(alertDialog, liveTv));
                    if (!((Activity) context).isFinishing() && !alertDialog.isShowing()) {
                        alertDialog.show();
                        // isPlayerVisible is set only once the dialog is really shown; both live
                        // listeners set it back to false when tapped.
                        VideoActivityLiveTv.isPlayerVisible = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Playback starts inside the current live-TV activity through its player view
                // rather than through a new Intent.
                liveTv.playerView.prepareToPlay(channelIndex, pageType);
            }
        } else if (NetworkUtils2.getNetworkType(context) == 1) {// 在wifi下则直接播放
            liveTv.playerView.prepareToPlay(channelIndex, pageType);
        } else {
            ToastUtils.showShortCached("网络异常，请稍后再试！");
        }
    }

    /**
     * 播放前提示网络状况
     */
    public static void playChannelsWithPrompt(Context context, ArrayList<DChannel> channels, int index, boolean autoFinish) {
        // 在非WiFi下弹出确认对话框
        if (NetworkUtils2.getNetworkType(context) == 0) {
            if (SettingPrefs.getBoolean("check_wifi", true)) {
                try {
                    if (((Activity) context).isFinishing())
                        return;
                    CustomAlertDialog alertDialog = new CustomAlertDialog(context, false);
                    alertDialog.setMessage("继续播放将消耗2G/3G/4G流量，\n\n是否要继续？");
                    alertDialog.setLeftBnText("继续播放", new ContinueChannelClickListener(context, alertDialog, channels, index, autoFinish));
                    alertDialog.setRightBnText("取消播放", new CancelChannelClickListener(context, alertDialog));
                    if (!((Activity) context).isFinishing() && !alertDialog.isShowing())
                        alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                playChannels(context, channels, index, autoFinish);
            }
        } else if (NetworkUtils2.getNetworkType(context) == 1) {// 在wifi下则直接播放
            playChannels(context, channels, index, autoFinish);
        } else {
            ToastUtils.showShortCached("网络异常，请稍后再试！");
        }
    }

    /**
     * The list goes in as the channels extra and the start position as index, with no range check
     * here; with autoFinish true the context is cast to Activity and finished right after
     * startActivity, so back from the player does not return to it.
     */
    public static void playChannels(Context context, ArrayList<DChannel> channels, int index, boolean autoFinish) {
        Intent intent = new Intent(context, VideoActivityLiveTv.class);
        intent.putExtra("channels", channels);
        intent.putExtra("index", index);
        context.startActivity(intent);
        if (autoFinish) {
            ((Activity) context).finish();
        }
    }
}
