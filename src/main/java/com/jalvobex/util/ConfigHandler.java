/*
 * Receives the client configuration reply for ConfigManager2 and copies its switching values into
 * SettingPrefs. A message is acted on only when its obj is non-null and its what is 200; the obj
 * is then cast to ConfigController and handed to the owning manager. Only when that config's own
 * code is also 200 are its flags and two timing values written under their AppConfig keys and
 * afterwards logged.
 */
package com.jalvobex.util;

import android.os.Handler;
import android.os.Message;

import com.jalvobex.config.AppConfig;
import com.jalvobex.bean.ConfigController;
import com.jalvobex.log.Logger;

final class ConfigHandler extends Handler {

    /**
     * Back-reference to the manager that built this handler; the parsed config is written into its
     * public config field, which is how users of ConfigManager2 see the reply.
     */
    final ConfigManager2 owner;

    ConfigHandler(ConfigManager2 configManager) {
        owner = configManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Android's base Handler.handleMessage does nothing, so this call adds no behaviour; all
        // the work is in the switch below.
        super.handleMessage(msg);
        // A message with no payload is dropped before what is read, so even a what of 200 without
        // an obj changes nothing.
        if (msg.obj == null) {
            return;
        } else {
            // Only what == 200 has a case; any other what falls out of the switch and is ignored.
            switch (msg.what) {
                case 200:
                    // The cast assumes a what-200 message carries a ConfigController; any other
                    // payload type throws ClassCastException on this handler's thread.
                    ConfigController config = (ConfigController) msg.obj;
                    if (config != null) {
                        // The config is stored before its code is checked, so owner.config holds
                        // the latest reply even when code is not 200 and no settings get written.
                        owner.config = config;
                        // Two separate 200 checks: msg.what picks the message kind, while
                        // config.code is the status inside the reply itself.
                        if (owner.config.code == 200) {
                            // config1 is only a local alias; at this point it is the same object
                            // as config and owner.config.
                            ConfigController config1 = owner.config;
                            // Each switching value goes under its own key, one call per key and
                            // independent of the others, so adding a flag means adding one call
                            // here and, if wanted, one log line below.
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_START_PAGE_AD,
                                    config1.switching.startPageAd);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_SET_PAGE_AD,
                                    config1.switching.setPageAd);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_PAUSE_AD,
                                    config1.switching.pauseAd);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_USE_LETV_SDK,
                                    config1.switching.useLetvSDK);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_USE_SOHU_SDK,
                                    config1.switching.useSohuSDK);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_USE_BAK_URL,
                                    config1.switching.useBakUrl);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_SHOW_ZONE,
                                    config1.switching.showZone);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_AUTO_UP_APP,
                                    config1.switching.autoUpApp);
                            // startPageAdTime is stored exactly as received, with no unit change,
                            // unlike the interval below.
                            SettingPrefs.putInt(
                                    AppConfig.KEY_START_PAGE_AD_TIME,
                                    config1.switching.startPageAdTime);
                            // The stored value is 60000 times the received one, minutes turned
                            // into milliseconds: a value of 5 becomes 5 * 60 * 1000 = 300000.
                            SettingPrefs.putInt(
                                    AppConfig.KEY_EPISODE_UP_INTERVAL_TIME,
                                    config1.switching.episodeUpIntervalTime
                                            * 60 * 1000);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_BOOK,
                                    config1.switching.fennelinBook);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_NEWS,
                                    config1.switching.fennelinNews);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_HELPER,
                                    config1.switching.fennelinHelper);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_READ_BASE,
                                    config1.switching.readBase);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_BANNER_AD,
                                    config1.switching.bannerAd);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_USE_SOHU_APP_DL,
                                    config1.switching.useSohuAppDl);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_CHOICE_NATIVE_AD,
                                    config1.switching.choiceNativeAd);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_PLAYER_NATIVE_AD,
                                    config1.switching.playerNativeAd);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_FIND_NATIVE_AD,
                                    config1.switching.findNativeAd);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_LIVE_TV,
                                    config1.switching.liveTV);

                            // The six _ONLY_WIFI flags are copied the same way, one key each, and
                            // are logged right after startPageAd below.
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_SHOW_SP_AD_ONLY_WIFI,
                                    config1.switching.showSpAdOnlyWifi);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_SHOW_BANNER_AD_ONLY_WIFI,
                                    config1.switching.showBannerAdOnlyWifi);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_SHOW_CN_AD_ONLY_WIFI,
                                    config1.switching.showCnAdOnlyWifi);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_SHOW_PN_AD_ONLY_WIFI,
                                    config1.switching.showPnAdOnlyWifi);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_SHOW_PAUSE_AD_ONLY_WIFI,
                                    config1.switching.showPauseAdOnlyWifi);
                            SettingPrefs.setBoolean(
                                    AppConfig.KEY_SHOW_FN_AD_ONLY_WIFI,
                                    config1.switching.showFnAdOnlyWifi);

                            // Logging begins only after every write and just reads config1, so
                            // removing or reordering these lines does not change what SettingPrefs
                            // holds.
                            Logger.d("cfg", "config.startPageAd:"
                                    + config1.switching.startPageAd);
                            Logger.d("cfg", "config.showSpAdOnlyWifi:"
                                    + config1.switching.showSpAdOnlyWifi);
                            Logger.d("cfg", "config.showBannerAdOnlyWifi:"
                                    + config1.switching.showBannerAdOnlyWifi);
                            Logger.d("cfg", "config.showCnAdOnlyWifi:"
                                    + config1.switching.showCnAdOnlyWifi);
                            Logger.d("cfg", "config.showPnAdOnlyWifi:"
                                    + config1.switching.showPnAdOnlyWifi);
                            Logger.d("cfg", "config.showPauseAdOnlyWifi:"
                                    + config1.switching.showPauseAdOnlyWifi);
                            Logger.d("cfg", "config.showFnAdOnlyWifi:"
                                    + config1.switching.showFnAdOnlyWifi);

                            Logger.d("cfg", "config.setPageAd:"
                                    + config1.switching.setPageAd);
                            Logger.d("cfg", "config.pauseAd:"
                                    + config1.switching.pauseAd);
                            Logger.d("cfg", "config.useLetvSDK:"
                                    + config1.switching.useLetvSDK);
                            Logger.d("cfg", "config.useSohuSDK:"
                                    + config1.switching.useSohuSDK);
                            Logger.d("cfg", "config.useBakUrl:"
                                    + config1.switching.useBakUrl);
                            Logger.d("cfg", "config.showZone:"
                                    + config1.switching.showZone);
                            Logger.d("cfg", "config.autoUpApp:"
                                    + config1.switching.autoUpApp);
                            Logger.d("cfg", "config.startPageAdTime:"
                                    + config1.switching.startPageAdTime);
                            Logger.d("cfg", "config.episodeUpIntervalTime:"
                                    + config1.switching.episodeUpIntervalTime);
                            // The labels on these three lines differ from the field names, so
                            // search the log output for the label text shown here, not for
                            // fennelinBook, fennelinNews or fennelinHelper.
                            Logger.d("cfg", "config.acmeBook:"
                                    + config1.switching.fennelinBook);
                            Logger.d("cfg", "config.acmeNews:"
                                    + config1.switching.fennelinNews);
                            Logger.d("cfg", "config.acmeInternetHelper:"
                                    + config1.switching.fennelinHelper);
                            Logger.d("cfg", "config.readBase:"
                                    + config1.switching.readBase);
                            Logger.d("cfg", "config.bannerAd:"
                                    + config1.switching.bannerAd);
                            Logger.d("cfg", "config.useSohuAppDl:"
                                    + config1.switching.useSohuAppDl);
                            Logger.d("cfg", "config.choiceNativeAd:"
                                    + config1.switching.choiceNativeAd);
                            Logger.d("cfg", "config.playerNativeAd:"
                                    + config1.switching.playerNativeAd);
                            Logger.d("cfg", "config.findNativeAd:"
                                    + config1.switching.findNativeAd);
                        }
                    }
                    // Control leaves the switch here; there is no default case and nothing is sent
                    // back to the sender.
                    break;
            }
        }
    }

}
