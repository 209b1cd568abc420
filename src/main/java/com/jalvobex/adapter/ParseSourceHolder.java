/*
 * Caches one parse source row's name view, label view and check icon between binds.
 */
package com.jalvobex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ParseSourceHolder {

	TextView nameView;
	TextView webTypeView;
	ImageView checkIcon;
	final ParseSourceAdapter owner;

	ParseSourceHolder(ParseSourceAdapter adapter) {
		this.owner = adapter;
	}
}
