/*
 * Caches the text view of the single synopsis header along with its adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

final class SynopsisViewHolder {
	TextView synopsisView;

	final SynopsisExpandableAdapter adapter;
	SynopsisViewHolder(SynopsisExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
