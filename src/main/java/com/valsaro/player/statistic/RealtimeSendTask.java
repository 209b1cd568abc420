/*
 * Sends one received entry right away on a TaskExecutor worker. Success bumps the realtime
 * counter, and for type 3 it also records the send time in DownloadStats. When the send fails and
 * needSave() is true, the entry is saved through its type's channel with ResendCallback, so the
 * saved copy starts the upload loop.
 */
package com.valsaro.player.statistic;

import com.valsaro.player.config.DownloadStats;
import com.valsaro.player.statistic.channel.LogChannel;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.StatConfig;

class RealtimeSendTask implements Runnable {

    final LogService service;
    final LogItem item;

    RealtimeSendTask(LogService service, LogItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public void run() {
        boolean result = service.trySend(item);
        Logger.info("LogService", "send real time log " + (result ? "success" : "fail"));
        if (result && item.getType() == 3) {
            long currentTime = StatConfig.currentTime();
            DownloadStats.getInstance(service.appContext).setLastSendAppendUserTime(currentTime);
        }
        if (result) {
            service.counters.incRealtimeSent();
        } else if (item.needSave()) {
            LogChannel channel = service.getChannel(item.getType());
            // The listeners are set on the shared channel just before save, replacing any left by
            // LogService.sendLog.
            channel.setSavedListener(service.resendCallback);
            channel.setFailListener(service.failCallback);
            channel.save(item);
        }
    }
}
