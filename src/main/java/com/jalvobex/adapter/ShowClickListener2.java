/*
 * Handles a tap on one card of a three-across row. When the card has a show, it reports the click
 * with the group's names if a group is known, then opens the search results page for the show's
 * name; a null show ignores the tap.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.view.View;

import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.StatisticalUtil;

final class ShowClickListener2 implements View.OnClickListener {
	final ShowExpandableAdapter adapter;
	final ExplodePointBean.ExplodePointItemBean group;
	final VideoShowBean videoItem;


	ShowClickListener2(final ShowExpandableAdapter outerClass, final VideoShowBean videoShowBean, final ExplodePointBean.ExplodePointItemBean itemBean) {
		this.adapter = outerClass;
		this.videoItem = videoShowBean;
		this.group = itemBean;
	}

	@Override
	public final void onClick(final View view) {
		if (this.videoItem != null) {
			if (group != null) {
				StatisticalUtil.getInstance(this.adapter.context).reportBombClick(this.videoItem.name, group.cname, group.genreName, group.alias);
			}
			// The adapter's context must be an Activity for this cast to succeed.
			ActivitySkipUtil.startSearchResultPage((Activity) this.adapter.context, this.videoItem.name, 0);
		}
	}
}
