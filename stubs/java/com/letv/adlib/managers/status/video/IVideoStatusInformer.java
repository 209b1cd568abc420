package com.letv.adlib.managers.status.video;

/**
 * Stand-in for the partner SDK's ad library: the player-status listener type of its ads.
 */
public interface IVideoStatusInformer {
}
