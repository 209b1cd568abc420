/*
 * Kinds of data the player loads, with a lookup from ordinal.
 */
package com.valsaro.player.playermanager;

public enum DataType {
	PLAYINFO,
	NEXTPREVIOUS,
	ALBUMVIDEOLIST,
	VIDEOAT,
	PADVERT,
	RELATIVEVIDEOLIST,
	RECOMMANDVIDEOLIST;


	/**
	 * Linear search over the seven constants. Any out-of-range value, such as -1 or 7, returns
	 * null.
	 */
	public static DataType fromOrdinal(int ordinal) {
		DataType[] types = values();
		int length = types.length;
		for (int i = 0; i < length; ++i) {
			DataType type = types[i];
			if (ordinal == type.ordinal()) {
				return type;
			}
		}
		return null;
	}
}
