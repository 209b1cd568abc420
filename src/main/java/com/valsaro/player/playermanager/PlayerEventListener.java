/*
 * Receiver of buffering percent, error codes and notification codes, each with an extra value.
 */
package com.valsaro.player.playermanager;

public interface PlayerEventListener {

    void onBuffering(int cachePercent);

    void onError(int errorCode, int extraCode);

    void onNotify(int event, int extra);

}
