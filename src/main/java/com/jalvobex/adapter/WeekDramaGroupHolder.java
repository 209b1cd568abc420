/*
 * Looks up a week group header's icon and badge views once from the inflated header, and keeps
 * them together with the header view so later binds can reuse them through its tag.
 */
package com.jalvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;

final class WeekDramaGroupHolder {
	final WeekDramaAdapter owner;
	View itemView;
	ImageView iconView;
	TextView badgeView;

	public WeekDramaGroupHolder(WeekDramaAdapter adapter, View view) {
		this.owner = adapter;
		this.itemView = view;
		iconView = (ImageView) view.findViewById(R.id.week_drama_gp_imageview);
		badgeView = (TextView) view.findViewById(R.id.week_drama_gp_textview);
	}
}
