/*
 * Caches the name, date and check-mark views of one plain list row in EpisodeSelectAdapter, plus a
 * reference to that adapter.
 */
package com.jalvobex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class EpisodeItemHolder {
	TextView nameView;
	TextView dateView;
	ImageView checkIcon;
	final EpisodeSelectAdapter owner;
	
	EpisodeItemHolder(EpisodeSelectAdapter episodeSelectAdapter) {
		owner = episodeSelectAdapter;
	}
}
