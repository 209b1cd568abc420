/*
 * Starts ActChannelDetail from the owner's context with extras cid 3 and index 0, then applies the
 * page_in and page_out transition. The context must be an Activity for the final cast to succeed.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvobex.R;
import com.jalvobex.activity.ActChannelDetail;

final class WeekDramaMoreListener implements View.OnClickListener {

	final WeekDramaAdapter owner;

	WeekDramaMoreListener(WeekDramaAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent();
		intent.putExtra("cid", 3);
		intent.putExtra("index", 0);
		intent.setClass(this.owner.context, ActChannelDetail.class);
		owner.context.startActivity(intent);
		((Activity) owner.context).overridePendingTransition(R.anim.page_in,
				R.anim.page_out);
	}
}
