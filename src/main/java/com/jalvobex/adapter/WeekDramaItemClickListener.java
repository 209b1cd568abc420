/*
 * Opens the search result page for the clicked video's name, passing the fixed value 3 as the
 * third argument. The owner's context must be an Activity because it is cast.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.view.View;

import com.jalvobex.bean.WeekDramaItemBean;
import com.jalvobex.util.ActivitySkipUtil;

final class WeekDramaItemClickListener implements View.OnClickListener {

	final WeekDramaAdapter owner;

	final WeekDramaItemBean item;

	WeekDramaItemClickListener(final WeekDramaAdapter owner, WeekDramaItemBean item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		ActivitySkipUtil.startSearchResultPage((Activity) owner.context,
				this.item.name, 3);
	}
}
