/*
 * Caches the title view of one EpisodeListAdapter row along with its owning adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

final class EpisodeListHolder {
	TextView titleView;
	final EpisodeListAdapter owner;

	EpisodeListHolder(EpisodeListAdapter adapter) {
		owner = adapter;
	}
}
