/*
 * Raw Comparator that orders DownloadTasks by ascending info id. Each argument is cast to
 * DownloadTask, so another type would throw. For example, ids 3 and 7 give -4, so task 3 sorts
 * first.
 */
package com.jalvobex.fragments;

import com.jalvobex.download.services.DownloadTask;

import java.util.Comparator;

/**
 * 按照ID进行排序比较
 */
final class TaskIdComparator implements Comparator {
    final FragmentOfflineCachedDownloading fragment;

    TaskIdComparator(FragmentOfflineCachedDownloading fragmentOfflineCachedDownloading) {
        super();
        fragment = fragmentOfflineCachedDownloading;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        DownloadTask lhsTask = (DownloadTask) lhs;
        DownloadTask rhsTask = (DownloadTask) rhs;
        return (int) (lhsTask.getInfo().id - rhsTask.getInfo().id);
    }
}
