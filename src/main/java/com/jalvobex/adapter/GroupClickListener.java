/*
 * Handles a tap on a group header of ShowExpandableAdapter by opening a page chosen from the
 * group's cid. Channels 5, 6, 7, 14 and 15 open ActShortChannelDetail with the group's genre,
 * sub-genre and model values when a sub-genre is set, and otherwise go to the channel page.
 * Channel 3 always goes to the channel page, and other cids do nothing.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvobex.R;
import com.jalvobex.activity.ActShortChannelDetail;
import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.util.ActivitySkipUtil;

final class GroupClickListener implements View.OnClickListener {
	final ShowExpandableAdapter adapter;
	final ExplodePointBean.ExplodePointItemBean group;


	GroupClickListener(final ShowExpandableAdapter outerClass, final ExplodePointBean.ExplodePointItemBean itemBean) {
		this.adapter = outerClass;
		this.group = itemBean;
	}

	@Override
	public final void onClick(final View view) {
		final Context context = this.adapter.context;
		switch (group.cid) {
			case 15:
			case 5:
			case 14:
			case 6:
			case 7:
				final Intent intent = new Intent();
				// Leaving the labelled block with break runs the detail-page code, while reaching
				// its end goes to the channel page and returns. The detail page needs both a
				// non-zero subGenreId and a non-empty subGenreName.
				openDetail:
				{
					if (group.subGenreId != 0 && !TextUtils.isEmpty(group.subGenreName)) {
						break openDetail;
					}
					ActivitySkipUtil.skipToChannelPage(context, group.cid, group.genreId, group.cname);
					return;
				}
				intent.setClass(context, ActShortChannelDetail.class);
				intent.putExtra("cid", group.cid);
				intent.putExtra("genre", group.genreId);
				intent.putExtra("searchModel", group.searchModel);
				intent.putExtra("dataModel", group.dataModel);
				intent.putExtra("subg", group.subGenreId);
				intent.putExtra("groupName", group.subGenreName);
				// The context is cast to Activity for the fade transition, so the adapter must be
				// built with an Activity context.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			default:
				break;
			case 3:
				ActivitySkipUtil.skipToChannelPage(context, group.cid, group.genreId, group.cname);
		}
	}
}
