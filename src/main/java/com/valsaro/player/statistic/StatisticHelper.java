/*
 * Entry points that turn statistics into start requests to LogService. sendStatistic fills the
 * base fields and hands the entry over with the log_received action, which the service tries to
 * send at once. sendSavedLog uses the log_saved action, which only stores the entry in its
 * channel.
 */
package com.valsaro.player.statistic;

import android.content.Context;
import android.content.Intent;

import com.valsaro.player.app.AppContext;
import com.valsaro.player.lib.SecPathManager;
import com.valsaro.player.statistic.entity.ActionStatistic;
import com.valsaro.player.util.Logger;

public class StatisticHelper {

    /**
     * Maps the log types used by LogService.getChannel (0 to 3) to a base URL ending in "?" for
     * query parameters; any other type gives an empty string.
     */
    public static String getLogUrl(final int logType) {
        String logUrl = "";
        switch (logType) {
            case 0:
                logUrl = "http://stats.example/mc.gif?";
                break;
            case 1:
                logUrl = "http://stats.example/svv.gif?";
                break;
            case 2:
                logUrl = "http://quality.example/caton/video/?";
                break;
            case 3:
                logUrl = "http://stats.example/sbd.gif?";
                break;
        }
        return logUrl;
    }

    public static void startNetworkLog() {
        new Thread(new NetworkLogTask()).start();
    }

    /**
     * Builds an ActionStatistic that carries actionId, with playid as its data type, then sends it
     * like any other statistic.
     */
    public static void sendAction(int actionId, String username, String nickname, String playid) {
        Logger.info("StatisticHelper", "actionId=" + actionId);
        ActionStatistic statistic = new ActionStatistic();
        statistic.setNetworkType(username);
        statistic.setNetworkType(nickname);
        statistic.setActionId(actionId);
        statistic.setDataType(playid);
        sendStatistic(statistic);
    }

    public static void sendSavedLog(LogItem item) {
        Intent intent = new Intent();
        intent.setClass(AppContext.getContext(), LogService.class);
        intent.setAction("com.sohu.app.logsystem.cmd.log_saved");
        intent.putExtra("com.sohu.app.logsystem.param.log_item", item);
        AppContext.getContext().startService(intent);
    }

    public static void sendStatistic(BaseStatistic statistic) {
        if (statistic != null) {
            statistic.fillBaseInfo(); // fill base info
            sendReceivedLog(statistic);
        }
    }

    private static void sendReceivedLog(LogItem item) {
        Context context = AppContext.getContext();
        if (context == null) {
            sendSavedLog(item);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, LogService.class);
            intent.setAction("com.sohu.app.logsystem.cmd.log_received");
            intent.putExtra("com.sohu.app.logsystem.param.log_item", item);
            // The secure path from SecPathManager travels with the intent, and
            // LogService.handleIntent stores it in its static secPath.
            Logger.info("StatisticHelper", "SECPATH = " + SecPathManager.getInstance().getSecPath());
            intent.putExtra("com.sohu.app.logsystem.param.log_secpath", SecPathManager.getInstance().getSecPath());
            context.startService(intent);
        }
    }

}
