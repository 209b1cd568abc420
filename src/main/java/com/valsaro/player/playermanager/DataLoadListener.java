/*
 * Callback for data loads keyed by DataType: start, success with data, failure with code and
 * message, and next/previous availability.
 */
package com.valsaro.player.playermanager;

public interface DataLoadListener {
	void onLoadingComplete(DataType type, Object data);

	void onLoadingFailed(DataType type, int code, String message, Object data);

	void notifyNextPreviousState(boolean hasNext, boolean hasPrevious);

	void onStartLoading(DataType type);
}
