/*
 * Runnable that FragmentOfflineCachedDownloading posts with a delay when the mobile-download
 * option is tapped. It reports the global toggle as 1, then sends download command 10 with no
 * extras.
 */
package com.jalvobex.fragments;

import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.util.StatisticalUtil;

final class EnableMobileTask implements Runnable {
    final FragmentOfflineCachedDownloading fragment;

    EnableMobileTask(FragmentOfflineCachedDownloading fragmentOfflineCachedDownloading) {
        fragment = fragmentOfflineCachedDownloading;
    }

    @Override
    public final void run() {
    	// 全局正在下载开启移动下载
    	StatisticalUtil.getInstance(fragment.context).reportAllDownloadToggle(1) ;
        DownloadStarter.sendCommand(fragment.context, 10, null);
    }

}
