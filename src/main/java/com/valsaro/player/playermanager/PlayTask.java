/*
 * Starts playback of the provider's current item, or of its first item when none is set. The item
 * gets the load callback, then the advert check with the given autoPlay flag, then the
 * relative-list preload and a navigation-state notice.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.util.Logger;

class PlayTask implements Runnable {
    final PlayerDataProvider provider;
    final boolean autoPlay;

    PlayTask(PlayerDataProvider provider, boolean autoPlay) {
        this.provider = provider;
        this.autoPlay = autoPlay;
    }

    @Override
    public void run() {
        try {
            PlayItem current = provider.getItemOrFirst();
            if (current == null) {
                Logger.warn("PlayerDataProvider", "current PlayItem: null");
                // When no item exists at all, failure 4006 is sent with an empty message.
                provider.threadNotifyFailed(DataType.PLAYINFO,
                        4006, "");
            } else {
                current.setCallback(provider.loadCallback);
                provider.checkAdvert(current, autoPlay);
                provider.preloadRelatives();
                provider.threadNotifyNextPrevious(provider.hasPrevious(),
                        provider.hasNext());
            }
        } catch (Exception e) {
            provider.notifyException(DataType.PLAYINFO, e);
        }
        // Reset on every path, including a caught exception.
        provider.videoAtLoading.set(false);
    }
}
