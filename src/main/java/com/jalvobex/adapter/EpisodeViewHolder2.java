/*
 * Caches the number text, background layout and mark view of one episode row, so a recycled row
 * can be rebound without looking its views up again.
 */
package com.jalvobex.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class EpisodeViewHolder2 {
	final EpisodeListAdapter2 owner;
	RelativeLayout itemLayout;
	TextView numberText;
	TextView markView;


	EpisodeViewHolder2(final EpisodeListAdapter2 outerClass) {
		this.owner = outerClass;
	}
}
