/*
 * Holds the left, center and right cell holders of one child row; all three are made up front so
 * the adapter can fill them by column.
 */
package com.jalvobex.adapter;

final class StarRowViewHolder {
	StarVideoItemHolder leftHolder;
	StarVideoItemHolder centerHolder;
	StarVideoItemHolder rightHolder;

	final StarVideoExpandableAdapter adapter;
	StarRowViewHolder(StarVideoExpandableAdapter adapter) {
		this.adapter = adapter;
		leftHolder = new StarVideoItemHolder(this.adapter);
		centerHolder = new StarVideoItemHolder(this.adapter);
		rightHolder = new StarVideoItemHolder(this.adapter);
	}
}
