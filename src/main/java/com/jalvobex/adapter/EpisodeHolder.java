/*
 * Holds the child views of one episode row so the adapter looks them up only when the row is first
 * inflated.
 */
package com.jalvobex.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class EpisodeHolder {

	final EpisodeAdapter2 owner;
	TextView titleView;
	TextView dateView;
	TextView badgeView;
	RelativeLayout layout;

	EpisodeHolder(EpisodeAdapter2 adapter) {
		this.owner = adapter;
	}
}
