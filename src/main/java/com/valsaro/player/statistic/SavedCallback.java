/*
 * Counts a successful save for entries stored directly on request, without starting the upload
 * loop as ResendCallback does.
 */
package com.valsaro.player.statistic;

import com.valsaro.player.statistic.channel.LogSentListener;

class SavedCallback implements LogSentListener {

    final LogService service;

    SavedCallback(LogService service) {
        this.service = service;
    }

    @Override
    public void onSaved() {
        service.counters.incSaved();
    }
}
