/*
 * Static player helpers for grid layout arithmetic, mapping server flag strings and order codes,
 * and reading the download and favorite state of the video held by the LetvSdk singleton.
 */
package com.letv.sdk.yisou.video.play.utils;

import com.letv.sdk.yisou.video.IVideo;
import com.letv.sdk.yisou.video.LetvSdk;

public class LetvFunction {
	/**
	 * True whenever the current LetvSdk video's download status differs from DOWNLOAD_NONE; the
	 * cid argument plays no part in the result.
	 */
	public static boolean hasDownStart(long cid) {
		return LetvSdk.getInstance().getVideo().mDownloadStatus != IVideo.DOWNLOAD_NONE ? true : false;
	}

	/**
	 * Ceiling division: 7 items in 3 columns gives quotient 2 and remainder 1, so 3 rows; a
	 * numcolumns of zero throws ArithmeticException.
	 */
	public static int calculateRows(final int cnum, final int numcolumns) {
		int mod = cnum % numcolumns;
		int shang = cnum / numcolumns;
		return mod != 0 ? shang + 1 : shang;
	}

	/**
	 * Remainder of cnum over numcolumns, e.g. 7 and 3 give 1, the item count of a partly filled
	 * last row, or 0 when every row is full.
	 */
	public static int calculatePos(final int cnum, final int numcolumns) {
		int mod = cnum % numcolumns;
		return mod;
	}

	/**
	 * order 为 11 时返回 "1"，否则返回 "-1"
	 */
	public static String getOrder(final int order) {
		if (order == 11) {
			return "1";
		} else {
			return "-1";
		}
	}

	/**
	 * 是否合并顺序
	 * @param strMerge
	 * @return "1" 返回 0，否则返回 1
	 */
	public static int getMerge(final String strMerge) {
		int merge = 1;
		if ("1".equals(strMerge)){
			merge = 0;
		}else{
			merge = 1;
		}
		return merge;
	}

	/**
	 * 是否显示顺序
	 * @param strIs
	 * @return "1" 返回 false，否则返回 true
	 */
	public static boolean getIsList(final String strIs) {
		if ("1".equals(strIs)){
			return false;
		}else{
			return true;
		}
	}
	 /**
	  * Reads the favorite flag of the LetvSdk's current video; cid is not consulted.
	  */
	 public static boolean hasCollection(long cid) {
	        return LetvSdk.getInstance().getVideo().mIsFavorite;
	    }

}
