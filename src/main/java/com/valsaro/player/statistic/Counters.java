/*
 * Counts log entries through the service's stages (received, sent in real time, saved, sent from
 * file, failed to save) and reports them. Each counter has its own lock, so increments from
 * different worker threads don't lose updates. reportStatistics logs the values, counts the files
 * in the log directory and broadcasts everything in a StatisticsResult extra.
 */
package com.valsaro.player.statistic;

import android.content.Intent;

import com.valsaro.player.util.Logger;

import java.io.File;

class Counters {

    final LogService service;

    Counters(LogService service) {
        this.service = service;
        receivedLock = new Object();
        received = 0;
        savedLock = new Object();
        saved = 0;
        sentLock = new Object();
        sentCount = 0;
        saveFailLock = new Object();
        saveFailCount = 0;
        realtimeLock = new Object();
        realtimeSent = 0;
    }

    /**
     * Clears only the received, saved and sent counts; realtimeSent and saveFailCount keep their
     * totals.
     */
    final void reset() {
        received = 0;
        saved = 0;
        sentCount = 0;
    }

    /**
     * The file count is computed twice, once for the log line and once for the broadcast, so the
     * two can differ if files change in between.
     */
    final void reportStatistics(String cause) {
        Logger.debug("LogService", "cause:" + cause + ", received:" + received
                + ", realtime send:" + realtimeSent + ", saved:" + saved
                + ", savedFailLogNum:" + saveFailCount
                + ", logFileNum:" + getFileCount());

        Intent intent = new Intent();
        intent.setAction("com.sohu.app.logsystem.broadcast.log_statistics");
        intent.putExtra("com.sohu.app.logsystem.param.log_statistics_result", new StatisticsResult(cause, received, realtimeSent, saved, sentCount, saveFailCount, getFileCount()));
        service.sendBroadcast(intent);
    }

    final void incReceived() {
        synchronized (receivedLock) {
            received++;
        }
    }

    final void incSaved() {
        synchronized (savedLock) {
            saved++;
        }
    }

    final void incSent() {
        synchronized (sentLock) {
            sentCount++;
        }
    }

    final void incSaveFailed() {
        synchronized (saveFailLock) {
            saveFailCount++;
        }
    }

    /**
     * Counts every entry in the log directory, not only log files; a missing directory makes
     * list() return null, which is reported as 0.
     */
    private int getFileCount() {
        File dir = new File(service.getLogDir());
        String[] list = dir.list();
        return list == null ? 0 : list.length;
    }

    final void incRealtimeSent() {
        synchronized (realtimeLock) {
            realtimeSent++;
        }
    }

    final private Object realtimeLock;
    private int realtimeSent;

    final private Object saveFailLock;
    private int saveFailCount;

    final private Object sentLock;
    private int sentCount;

    final private Object savedLock;
    private int saved;

    final private Object receivedLock;
    private int received;
}
