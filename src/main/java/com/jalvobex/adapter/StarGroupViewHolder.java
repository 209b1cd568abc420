/*
 * Caches the title and arrow views of one group header from the star video adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

final class StarGroupViewHolder {
	TextView title;
	TextView arrowView;

	final StarVideoExpandableAdapter adapter;
	StarGroupViewHolder(StarVideoExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
