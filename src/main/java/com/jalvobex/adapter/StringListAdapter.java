/*
 * Shows each string in an item_string row and leaves the label unchanged for null or empty
 * strings. It picks a top, middle or bottom background from the position held in viewType.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvobex.R;

import java.util.List;

public final class StringListAdapter extends SimpleListAdapter<String> {
	public StringListAdapter(Context context, List<String> items) {
		super(context, items, R.layout.item_string);
	}

	@Override
	public final void convert(BaseViewHolder holder, String item) {
		if (!TextUtils.isEmpty(item)) {
			((TextView) holder.findView(R.id.episode_name)).setText(item);
		}
		// Positions 0 and 3 get the top background, 1 and 4 the middle one, and 2 and 5 the bottom
		// one. Positions from 6 up keep whatever background the row already had.
		if (holder.viewType == 0 || holder.viewType == 3) {
			holder.itemView.setBackgroundResource(R.drawable.item_bg_top);
		} else if (holder.viewType == 1 || holder.viewType == 4) {
			holder.itemView.setBackgroundResource(R.drawable.item_bg_middle);
		} else if (holder.viewType == 2 || holder.viewType == 5) {
			holder.itemView.setBackgroundResource(R.drawable.item_bg_bottom);
		}
	}
}
