/*
 * Runs once on the thread that StatisticHelper.startNetworkLog starts. It sends a NetworkStatistic
 * only when at least StatConfig.SEND_INTERVAL has passed since the time stored in DownloadStats,
 * which RealtimeSendTask updates after a type 3 send. It then always sends one action whose id
 * depends on AppUtils' install check.
 */
package com.valsaro.player.statistic;

import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.config.DownloadStats;
import com.valsaro.player.statistic.entity.NetworkStatistic;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.StatConfig;

final class NetworkLogTask implements Runnable {
    @Override
    public final void run() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - DownloadStats.getInstance(AppContext.getContext()).getLastSendAppendUserTime() >= StatConfig.SEND_INTERVAL) {
            Logger.info("AppLog", "sendNetworkLog start");
            NetworkStatistic log = new NetworkStatistic();
            StatisticHelper.sendStatistic(log);
        }
        if (AppUtils.isValsaRoInstalledAtConfigVersion()) {
            StatisticHelper.sendAction(19020, "", "", "");
        } else {
            StatisticHelper.sendAction(19021, "", "", "");
        }
    }
}
