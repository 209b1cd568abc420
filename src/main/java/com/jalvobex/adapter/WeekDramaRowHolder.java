/*
 * Wraps one three-cell row: it finds the left, middle and right cell views inside the inflated row
 * and builds a WeekDramaItemHolder for each, so getChildView can bind the cells without further
 * lookups.
 */
package com.jalvobex.adapter;

import android.view.View;

import com.jalvobex.R;

final class WeekDramaRowHolder {
	final WeekDramaAdapter owner;
	WeekDramaItemHolder leftCell;
	WeekDramaItemHolder middleCell;
	WeekDramaItemHolder rightCell;
	View rowView;

	public WeekDramaRowHolder(WeekDramaAdapter adapter, View view) {
		this.owner = adapter;

		final View v1 = view.findViewById(R.id.week_drama_left_cell);
		leftCell = new WeekDramaItemHolder(adapter, v1);

		final View v2 = view.findViewById(R.id.week_drama_middle_cell);
		middleCell = new WeekDramaItemHolder(adapter, v2);

		final View v3 = view.findViewById(R.id.week_drama_right_cell);
		rightCell = new WeekDramaItemHolder(adapter, v3);
		this.rowView = view;
	}
}
