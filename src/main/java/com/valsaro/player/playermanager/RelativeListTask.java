/*
 * Loads the next page of 20 related items for the current or first item and appends it to
 * provider.relativeItems. The page number follows from the list already held, and listeners get
 * the list through notifyVideoList. The finally block clears relativeLoading and wakes any thread
 * waiting on waitLock.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.playermanager.item.ItemList;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.util.Logger;

class RelativeListTask implements Runnable {
    final PlayerDataProvider provider;

    RelativeListTask(PlayerDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            try {
                // A fetch happens only when nothing is loaded yet or the held list reports more
                // pages; otherwise listeners just receive the existing list again.
                if (provider.relativeItems == null
                        || provider.relativeItems.hasMore()) {
                    // Page 1 on the first load, otherwise the page after the stored one, so a list
                    // at page 2 requests page 3.
                    int page = provider.relativeItems == null ? 1
                            : (provider.relativeItems.getPage() + 1);
                    Logger.info("PlayerDataProvider",
                            " relativeItems page = " + page + " vid:"
                                    + provider.getItemOrFirst().getVid()
                                    + " cid:"
                                    + provider.getItemOrFirst().getCid());
                    final ItemList<PlayItem> relativelist = provider.getItemOrFirst()
                                    .fetchRelativeList(page, 20,
                                            provider.loadCallback);

                    if (relativelist != null) {
                        if (provider.relativeItems == null) {
                            provider.relativeItems = new ItemList<PlayItem>();
                        }
                        provider.relativeItems.addAll(relativelist);
                        provider.relativeItems.setPage(page);
                        provider.relativeItems.setPageSize(20);
                        provider.relativeItems.setTotalCount(relativelist.getTotalCount());
                    }
                }
                provider.notifyVideoList(2, provider.relativeItems);
            } catch (Exception e) {
                provider.notifyException(DataType.RELATIVEVIDEOLIST, e);
            }
        } finally {
            // Cleared before the notify, so the flag is already false when waiting threads wake.
            provider.relativeLoading.set(false);
            if (provider.waitingForRelative.get()) {
                // notifyAll needs the waitLock monitor; calling it without holding that monitor
                // throws IllegalMonitorStateException.
                synchronized (provider.waitLock) {
                    Logger.warn("PlayerDataProvider",
                            "lockWaitRelative notify all");
                    provider.waitLock.notifyAll();
                }
            }
        }

        Logger.info("PlayerDataProvider",
                "after preloadRelatives :result size="
                        + (provider.relativeItems == null ? 0
                        : provider.relativeItems.size()));
    }
}
