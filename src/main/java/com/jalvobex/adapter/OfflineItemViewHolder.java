/*
 * Caches the views of one offline download row in the row's tag, so getView and the row listeners
 * reach the checkbox and text views without new lookups.
 */
package com.jalvobex.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class OfflineItemViewHolder {
	CheckBox checkBox;
	RelativeLayout container;
	TextView titleView;
	TextView sizeView;
	TextView progressView;
	TextView statusView;
	TextView sourceView;

	final OfflineDownloadAdapter adapter;

	OfflineItemViewHolder(OfflineDownloadAdapter adapter) {
		this.adapter = adapter;
	}

}
