/*
 * Caches one sharing user row's clickable layout and its name, summary and count views between
 * binds.
 */
package com.jalvobex.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShakeUserHolder {

	final ShakeUserAdapter owner;
	TextView nameView;
	TextView summaryView;
	TextView countView;
	RelativeLayout itemLayout;

	ShakeUserHolder(ShakeUserAdapter adapter) {
		this.owner = adapter;
	}
}
