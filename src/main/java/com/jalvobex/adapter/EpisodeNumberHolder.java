/*
 * Caches the number label and the check icon of one episode number row between binds.
 */
package com.jalvobex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class EpisodeNumberHolder {

	final EpisodeNumberAdapter owner;
	TextView numberView;
	ImageView checkView;

	EpisodeNumberHolder(EpisodeNumberAdapter adapter) {
		this.owner = adapter;
	}

}
