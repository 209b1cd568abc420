/*
 * Fetches album pages of 20 items for the current PlayItem2 and keeps them in provider.albumItems
 * as a growing window. The current video index decides which page to fetch and whether it goes
 * before or after the held pages. The list then goes to listeners, and albumLoading is reset in
 * finally on every path, including the early returns.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.playermanager.item.ItemList;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.playermanager.item.PlayItem2;
import com.valsaro.player.util.Logger;

class AlbumListTask implements Runnable {

    final PlayerDataProvider provider;

    AlbumListTask(PlayerDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        boolean preloadAlbum = false;
        try {
            if (!(provider.currentItem instanceof PlayItem2))
                return;

            PlayItem2 data = (PlayItem2) provider.currentItem;
            if (data == null) {
                return;
            }
            int newIndex = data.getCurrentVideoIndex();// 视频当前index
            // The index is treated as 1-based: indexes 1 to 20 map to page 1, so index 45 gives
            // (44 / 20) + 1 = 3.
            int newPage = (newIndex - 1) / 20 + 1;
            boolean addFirst = false;
            if (provider.albumItems == null) {// 第一次加载 albumItems
                Logger.info("PlayerDataProvider", "requestAlbumList first");
            } else if (newIndex % 20 == 1 && newIndex != 1) {
                // On the first item of any page after page 1, the page before it is fetched and
                // prepended, so index 21 fetches page 1.
                addFirst = true;
                newPage--;
            } else if (newIndex % 20 == 0 && newIndex != provider.albumItems.getTotalCount()) {
                // On the last item of a page short of the album total, the next page is fetched
                // and appended, so index 40 fetches page 3.
                newPage++;
            } else {
                return;
            }

            Logger.info("PlayerDataProvider",
                    "requestAlbumList :page=" + newPage);
            final ItemList<PlayItem> albumlist = provider.currentItem.fetchAlbumList(newPage, 20,
                    provider.loadCallback);
            if (albumlist != null) {
                if (provider.albumItems == null) {
                    provider.albumItems = new ItemList<PlayItem>();
                    provider.albumItems.addAll(albumlist);
                    // Only one page is held after the first load, so index 45 becomes list
                    // position 44 % 20 = 4.
                    provider.albumItems.setCurrentIndex((newIndex - 1) % 20);// 第一次的时候,index与存储到list里面index存在差异
                    preloadAlbum = true;
                } else {
                    provider.albumItems.addAll(addFirst ? 0
                            : provider.albumItems.size(), albumlist);
                    if (addFirst) {
                        // Twenty entries were inserted in front, so the current position moves by
                        // the fixed page size.
                        provider.albumItems
                                .setCurrentIndex(provider.albumItems.getCurrentIndex() + 20);
                    }
                }
                provider.albumItems.setPage(newPage);
                provider.albumItems.setPageSize(20);
                provider.albumItems.setTotalCount(albumlist.getTotalCount());
            }

            // Also reached when the fetch returned null, which sends the unchanged list; that list
            // may still be null.
            provider.notifyVideoList(1, provider.albumItems);

        } catch (Exception e) {
            provider.notifyException(DataType.ALBUMVIDEOLIST, e);
        } finally {
            provider.albumLoading.set(false);
        }
        Logger.info("PlayerDataProvider",
                "after albumlist :result size="
                        + (provider.albumItems == null ? 0
                        : provider.albumItems.size()));
        if (preloadAlbum) {
            // Called only after finally has reset albumLoading.
            provider.requestAlbumList();
        }
    }
}
