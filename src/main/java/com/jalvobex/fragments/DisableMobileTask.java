/*
 * Runnable that FragmentOfflineCachedDownloading posts with a delay when the Wi-Fi-only option is
 * tapped. It reports the global toggle as 0, then sends download command 15 with no extras.
 */
package com.jalvobex.fragments;

import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.util.StatisticalUtil;

final class DisableMobileTask implements Runnable {
    final FragmentOfflineCachedDownloading fragment;

    DisableMobileTask(FragmentOfflineCachedDownloading fragmentOfflineCachedDownloading) {
        fragment = fragmentOfflineCachedDownloading;
    }

    @Override
    public final void run() {
    	// 全局正在下载关闭移动下载
        StatisticalUtil.getInstance(fragment.context).reportAllDownloadToggle(0);
        DownloadStarter.sendCommand(fragment.context, 15, null);
    }

}
