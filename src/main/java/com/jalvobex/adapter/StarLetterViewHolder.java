/*
 * Caches the name view of one letter row along with the adapter that created it.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

final class StarLetterViewHolder {
	TextView nameView;

	final StarLetterAdapter adapter;
	StarLetterViewHolder(StarLetterAdapter adapter) {
		this.adapter = adapter;
	}
}
