/*
 * Orders StoragePathInfo entries for getLargestStorage; both arguments are cast, so only
 * StoragePathInfo may be passed. Sizes 8 and 3 compare as -1, putting 8 first.
 */
package com.jalvobex.util;

import com.jalvobex.bean.StoragePathInfo;

import java.util.Comparator;

/**
 * Sorts descending by storageSize. Ties return 0.
 */
final class StorageSizeComparator implements Comparator<Object> {
	@Override
	public int compare(Object obj1, Object obj2) {

		StoragePathInfo mFilePath1 = (StoragePathInfo) obj1;
		StoragePathInfo mFilePath2 = (StoragePathInfo) obj2;
		return mFilePath1.getStorageSize() > mFilePath2.getStorageSize() ? -1
				: (mFilePath1.getStorageSize() < mFilePath2.getStorageSize() ? 1 : 0);
	}
}
