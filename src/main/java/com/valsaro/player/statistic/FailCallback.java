/*
 * Forwards a channel's save-failure notice to the service's counters, so each failed save
 * increments saveFailCount once.
 */
package com.valsaro.player.statistic;

import com.valsaro.player.statistic.channel.LogFailListener;

class FailCallback implements LogFailListener {

    final LogService service;

    FailCallback(LogService service) {
        this.service = service;
    }

    @Override
    public void onFailed() {
        service.counters.incSaveFailed();
    }
}
