package com.evnozo.sdk.second_layer;

/**
 * Events of the layer for the player that shows it.
 */
public interface AVDEventListener {
    /**
     * A link of the rules page (an ad) was opened in a web dialog over the video.
     */
    void onWebDialogOpen();
}
