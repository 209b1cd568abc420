/*
 * Moves the provider to the next or previous item. A found item replaces provider.currentItem
 * after any list reset. It then gets the load callback, the advert check and the relative-list
 * preload, and listeners learn the new navigation state. A missing item is reported as a failure.
 */
package com.valsaro.player.playermanager;

import android.text.TextUtils;

import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.util.Logger;

class NearbyTask implements Runnable {
    final PlayerDataProvider provider;
    final boolean next;

    NearbyTask(PlayerDataProvider provider, boolean next) {
        this.provider = provider;
        this.next = next;
    }

    @Override
    public void run() {
        try {
            PlayItem item = null;
            if (next) {
                item = provider.getNextItem(provider.loadCallback);
            } else {
                item = provider.getPreviousItem(false, provider.loadCallback);
            }
            if (item == null) {
                Logger.error("PlayerDataProvider", "getNearBy item = null");
                // The failure code is 4007 when moving forward and 4012 when moving back.
                provider.notifyFailedCode(DataType.NEXTPREVIOUS,
                        next ? 4007 : 4012);
            } else {
                Logger.info("PlayerDataProvider", "getNearBy item != null");

                // the new item inherits the current item's tag when it has none
                if (provider.currentItem != null
                        && !TextUtils.isEmpty(provider.currentItem.getExtraTag())
                        && TextUtils.isEmpty(item.getExtraTag())) {
                    item.setExtraTag(provider.currentItem.getExtraTag());
                }

                // Must run before currentItem is overwritten, because it compares the old item
                // with the new one.
                provider.clearListsIfChanged(provider.currentItem, item);
                provider.currentItem = item;
                item.setCallback(provider.loadCallback);
                provider.checkAdvert(item, true);
                provider.preloadRelatives();
                provider.threadNotifyNextPrevious(provider.hasPrevious(),
                        provider.hasNext());
            }

        } catch (Exception e) {
            provider.notifyException(DataType.NEXTPREVIOUS, e);
        }
        // Reset after both success and a caught exception.
        provider.videoAtLoading.set(false);
    }
}
