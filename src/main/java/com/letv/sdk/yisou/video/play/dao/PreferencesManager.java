/*
 * Wraps the app's SharedPreferences in one lazily created instance, spread over several private
 * files. personal_center holds the user id and download settings, br_Control holds bitrate labels
 * and control switches, settings holds playback flags, and utp holds volume, brightness and the
 * utp flag. Every setter writes through the LetvSdk context with commit, which saves synchronously
 * before returning. Many getters read through a Context passed by the caller instead; they reach
 * the same named file because preference files belong to the application. Getters fall back to
 * fixed defaults when a key is absent.
 */
package com.letv.sdk.yisou.video.play.dao;

import android.content.Context;
import android.text.TextUtils;

import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.play.utils.LetvConstant;

public class PreferencesManager {

    private static PreferencesManager instance;
    private static final String SETTINGS = "settings";
    private static final String PERSONAL_CENTER_SP_NAME = "personal_center";
    private static final String BR_CONTROL = "br_Control";
    private static final String API = "API";
    private static final String UTP = "utp";

    public static PreferencesManager getInstance() {
        if (instance == null)
            instance = new PreferencesManager(LetvSdk.getInstance().getContext());
        return instance;
    }

    /**
     * The context argument is not stored; each method looks up its preference file again on every
     * call.
     */
    private PreferencesManager(Context context) {
        super();
    }

    // userID

    public String getUserId() {
        // Nothing in this class writes userId; an absent key yields an empty string.
        return LetvSdk.getInstance().getContext().getSharedPreferences(PERSONAL_CENTER_SP_NAME, 0).getString("userId", "");
    }

    // APK下載地址
    public void setAPKUrl(String apkUrl) {
        LetvSdk.getInstance().getContext().getSharedPreferences(PERSONAL_CENTER_SP_NAME, 0).edit().putString("apkurl", apkUrl)
                .commit();
    }

    public String getAPKUrl() {
        return LetvSdk.getInstance().getContext().getSharedPreferences(PERSONAL_CENTER_SP_NAME, 0).getString("apkurl", "");
    }

    // SDK 下载开关
    public void setSDKDownloadToggle(String toggle) {
        LetvSdk.getInstance().getContext().getSharedPreferences(PERSONAL_CENTER_SP_NAME, 0).edit().putString("sdk_download", toggle)
                .commit();
    }

    public String getSDKDownloadToggle() {

        return LetvSdk.getInstance().getContext().getSharedPreferences(PERSONAL_CENTER_SP_NAME, 0).getString("sdk_download", "");
    }

    // 清晰流畅、高中不同类型码率在播放%下載%下的中文
    public void setPlayLow_zh(String playlow_zh) {
        LetvSdk.getInstance().getContext().getSharedPreferences(BR_CONTROL, 0).edit().putString("low_play_zh", playlow_zh).commit();
    }

    public String getPlayLow_zh(Context context) {

        // The default is used both when the key is absent and when an empty string or null was
        // stored, so this never returns an empty label.
        String low_play_zh = context.getSharedPreferences(BR_CONTROL, 0).getString("low_play_zh", "流畅");
        low_play_zh = TextUtils.isEmpty(low_play_zh) ? "流畅" : low_play_zh;
        return low_play_zh;
    }

    public void setPlayHigh_zh(String playhigh_zh) {
        LetvSdk.getInstance().getContext().getSharedPreferences(BR_CONTROL, 0).edit().putString("high_play_zh", playhigh_zh).commit();
    }

    public String getPlayHigh_zh(Context context) {
        // Same fallback rule as getPlayLow_zh, with this tier's own default label.
        String high_play_zh = context.getSharedPreferences(BR_CONTROL, 0).getString("high_play_zh", "超清");
        high_play_zh = TextUtils.isEmpty(high_play_zh) ? "超清" : high_play_zh;
        return high_play_zh;

    }

    public void setPlayNormal_zh(String playNoamrl_zh) {
        LetvSdk.getInstance().getContext().getSharedPreferences(BR_CONTROL, 0).edit().putString("normal_play_zh", playNoamrl_zh)
                .commit();
    }

    public String getPlayNormal_zh(Context context) {
        String normal_play_zh = context.getSharedPreferences(BR_CONTROL, 0).getString("normal_play_zh", "高清");
        normal_play_zh = TextUtils.isEmpty(normal_play_zh) ? "高清" : normal_play_zh;
        return normal_play_zh;

    }

    public void setDownloadLow_zh(String downloadLow_zh) {
        LetvSdk.getInstance().getContext().getSharedPreferences(BR_CONTROL, 0).edit().putString("low_download_zh", downloadLow_zh)
                .commit();
    }

    public String getDownloadLow_zh(Context context) {
        // Download labels live in the same br_Control file as the play labels but under separate
        // keys, so the two sets can differ.
        String low_download_zh = context.getSharedPreferences(BR_CONTROL, 0).getString("low_download_zh", "流畅");
        low_download_zh = TextUtils.isEmpty(low_download_zh) ? "流畅" : low_download_zh;
        return low_download_zh;
    }

    public void setDownloadHigh_zh(String downloadHigh_zh) {
        LetvSdk.getInstance().getContext().getSharedPreferences(BR_CONTROL, 0).edit().putString("high_download_zh", downloadHigh_zh)
                .commit();
    }

    public String getDownloadHigh_zh(Context context) {
        String high_download_zh = context.getSharedPreferences(BR_CONTROL, 0).getString("high_download_zh", "超清");
        high_download_zh = TextUtils.isEmpty(high_download_zh) ? "超清" : high_download_zh;
        return high_download_zh;
    }

    public void setDownloadNormal_zh(String downloadNoamrl_zh) {
        LetvSdk.getInstance().getContext().getSharedPreferences(BR_CONTROL, 0).edit().putString("normal_download_zh", downloadNoamrl_zh)
                .commit();
    }

    public String getDownloadNormal_zh(Context context) {
        String normal_download_zh = context.getSharedPreferences(BR_CONTROL, 0).getString("normal_download_zh", "高清");
        normal_download_zh = TextUtils.isEmpty(normal_download_zh) ? "高清" : normal_download_zh;
        return normal_download_zh;
    }

    // 播放控制的开关

    public void closePlayBrControl(Context context) {
        // Marks play bitrate control as closed by storing the current VERSION_CODE rather than a
        // boolean.
        context.getSharedPreferences(BR_CONTROL, 0).edit().putInt("play_control", LetvConstant.Global.VERSION_CODE).commit();

    }

    public boolean playBrControlIsClose(Context context) {
        // True only while the stored int equals the current VERSION_CODE. A close recorded under
        // one version code reads as open once VERSION_CODE changes, and an absent key reads as 0.
        return context.getSharedPreferences(BR_CONTROL, 0).getInt("play_control", 0) == LetvConstant.Global.VERSION_CODE;
    }

    // 下载控制的开关
    public void closeDownloadBrControl(Context context) {
        // Same version-stamped scheme as closePlayBrControl, under the separate download_control
        // key.
        context.getSharedPreferences(BR_CONTROL, 0).edit().putInt("download_control", LetvConstant.Global.VERSION_CODE).commit();
    }

    public boolean downloadBrControlIsClose(Context context) {
        return context.getSharedPreferences(BR_CONTROL, 0).getInt("download_control", 0) == LetvConstant.Global.VERSION_CODE;
    }

    /**
     * 是否跳过片头片尾
     */
    public boolean isSkip(Context context) {
        // Skipping is on when the user has never set it.
        return context.getSharedPreferences(SETTINGS, 0).getBoolean("isSkip", true);
    }

    public boolean isPlayHd(Context context) {
        boolean isPlayHd = false;
        // getBoolean throws ClassCastException if isPlayHd was stored with another type; the catch
        // then keeps the default false.
        try {
            isPlayHd = context.getSharedPreferences(SETTINGS, 0).getBoolean("isPlayHd", false);
        } catch (Exception e) {
        }
        return isPlayHd;
    }

    public void setIsPlayHd(boolean isPlayHd) {
        LetvSdk.getInstance().getContext().getSharedPreferences(SETTINGS, 0).edit().putBoolean("isPlayHd", isPlayHd).commit();
    }

    public boolean isDownloadHd(Context context) {
        // Unlike isPlayHd, a wrongly typed stored value propagates here as an exception.
        return context.getSharedPreferences(SETTINGS, 0).getBoolean("isDownloadHd", false);
    }

    public void setIsDownloadHd(boolean isPlayHd) {
        LetvSdk.getInstance().getContext().getSharedPreferences(SETTINGS, 0).edit().putBoolean("isDownloadHd", isPlayHd).commit();
    }

    public boolean isTestApi() {
        // Returns false whatever setTestApi stored, so the URL getters in LetvHttpApi select the
        // production hosts.
        return false;
    }

    public void setTestApi(boolean isTest) {
        // Writes the flag to the API file; isTestApi does not read this key.
        LetvSdk.getInstance().getContext().getSharedPreferences(API, 0).edit().putBoolean("test", isTest).commit();
    }

    public void setSoundVolume(int volume) {
        LetvSdk.getInstance().getContext().getSharedPreferences(UTP, 0).edit().putInt("volume", volume).commit();
    }

    public int getSoundVolume() {
        // Returns 0 when no volume has been saved; getBrightness likewise returns 0 when none is
        // stored.
        return LetvSdk.getInstance().getContext().getSharedPreferences(UTP, 0).getInt("volume", 0);
    }

    public void setBrightness(float brightness) {
        LetvSdk.getInstance().getContext().getSharedPreferences(UTP, 0).edit().putFloat("brightness", brightness).commit();
    }

    public float getBrightness() {
        return LetvSdk.getInstance().getContext().getSharedPreferences(UTP, 0).getFloat("brightness", 0);
    }

    public boolean getUtp() {
        // Reads the utp flag from the utp file; it stays false until setUtp stores a value.
        return LetvSdk.getInstance().getContext().getSharedPreferences(UTP, 0).getBoolean("utp", false);
    }

    public void setUtp(boolean utp) {
        LetvSdk.getInstance().getContext().getSharedPreferences(UTP, 0).edit().putBoolean("utp", utp).commit();
    }
}
