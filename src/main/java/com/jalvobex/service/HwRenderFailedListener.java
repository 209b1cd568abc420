/*
 * Forwards the media player's hardware-render failure to the player service's current callback. It
 * does nothing when no callback is set, for example after close.
 */
package com.jalvobex.service;

import io.vov.vitamio.MediaPlayer;

final class HwRenderFailedListener implements
        MediaPlayer.OnHWRenderFailedListener {

    final PlayerService playerService;

    HwRenderFailedListener(PlayerService playerService) {
        this.playerService = playerService;
    }

    public final void onFailed() {
        if (playerService.callback != null) {
            playerService.callback.onHWRenderFailed();
        }
    }
}
