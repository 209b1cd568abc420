/*
 * Makes the entry at a given position in one of the provider's lists the current item. The list is
 * chosen by listType. If the picked item has no extra tag, it takes the current item's tag. It
 * then gets the load callback, the advert check and the relative preload.
 */
package com.valsaro.player.playermanager;

import android.text.TextUtils;

import com.valsaro.player.playermanager.item.ItemList;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.util.Logger;

class VideoAtTask implements Runnable {

    final PlayerDataProvider provider;
    final int listType;
    final int index;

    VideoAtTask(PlayerDataProvider provider, int listType, int index) {
        this.provider = provider;
        this.listType = listType;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            ItemList<PlayItem> list = provider.getListByType(listType);
            if (list == null) {
                Logger.warn("PlayerDataProvider", "list == null");
            }
            // A null list leaves item null, so only the warning below is logged and no state
            // changes.
            PlayItem item = list == null ? null : list.get(index);
            if (item != null) {
                // the new item inherits the current item's tag when it has none
                if (provider.currentItem != null
                        && !TextUtils.isEmpty(provider.currentItem.getExtraTag())
                        && TextUtils.isEmpty(item.getExtraTag())) {
                    item.setExtraTag(provider.currentItem.getExtraTag());
                }
                provider.currentItem = item;
                item.setCallback(provider.loadCallback);
                // The position is stored on the item here and on the list below.
                item.index = index;
                provider.checkAdvert(item, true);
                provider.preloadRelatives();
                list.setCurrentIndex(index);
                provider.threadNotifyNextPrevious(provider.hasPrevious(),
                        provider.hasNext());
            } else {
                Logger.warn("PlayerDataProvider", "getVideoAt item == null");
            }
        } catch (Exception e) {
            provider.notifyException(DataType.VIDEOAT, e);
        }
        // Reset after success, a missing item or a caught exception.
        provider.videoAtLoading.set(false);
    }
}
