/*
 * Caches the single title view of an EpisodeGridAdapter row and keeps its owning adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

final class EpisodeGridHolder {
	TextView titleView;
	final EpisodeGridAdapter owner;

	EpisodeGridHolder(EpisodeGridAdapter adapter) {
		owner = adapter;
	}
}
