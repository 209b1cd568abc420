/*
 * Handles a successful save of an entry whose real-time send failed: it counts the save, then
 * starts the upload loop unless it is already flagged as running.
 */
package com.valsaro.player.statistic;

import com.valsaro.player.statistic.channel.LogSentListener;

class ResendCallback implements LogSentListener {

    final LogService service;

    ResendCallback(LogService service) {
        this.service = service;
    }

    @Override
    public void onSaved() {
        service.counters.incSaved();
        service.startSending();
    }
}
