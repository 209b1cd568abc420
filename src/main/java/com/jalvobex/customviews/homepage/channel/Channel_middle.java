/*
 * Inflates a channel-page layout with two tappable regions into itself and routes their clicks.
 * The left region reports a TV play event and opens ActLiveTV with a custom transition. The right
 * region reports a show-channel event and a channel category, then hands navigation to
 * ActivitySkipUtil. Both constructors go through init, which casts the context to Activity, so the
 * view must be created with an Activity context.
 */
package com.jalvobex.customviews.homepage.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvobex.R;
import com.jalvobex.livetv.ActLiveTV;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.StatisticalUtil;

/**
 * 类说明：频道页中间的布局
 */
public class Channel_middle extends LinearLayout implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;

	private RelativeLayout rlLeft;
	private RelativeLayout rlRigth;

	public Channel_middle(Context context) {
		super(context);
		init(context);
	}

	public Channel_middle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		inflater = ((Activity) context).getLayoutInflater();
		// With attachToRoot true, the layout becomes children of this LinearLayout, so the
		// findViewById calls below search it.
		inflater.inflate(R.layout.channel_middle, this, true);

		rlLeft = (RelativeLayout) findViewById(R.id.channel_left);
		rlRigth = (RelativeLayout) findViewById(R.id.channel_rigth);
		rlLeft.setOnClickListener(this);
		rlRigth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.channel_left:
			StatisticalUtil.getInstance(context).reportTvPlay("",
					"channel");
			Intent intentlive = new Intent(context, ActLiveTV.class);
			context.startActivity(intentlive);
			((Activity) context).overridePendingTransition(
					R.anim.fade_in_fade_out_300, R.anim.slide_out_to_bottom_300);
			break;
		case R.id.channel_rigth:
			//秀场频道分类页入口
			StatisticalUtil statistics = StatisticalUtil.getInstance(context);
			statistics.reportEvent("v_xiu_channel","秀场频道分类页入口");
			statistics.reportChannelClassify(200, "美女主播");
			ActivitySkipUtil.startYYLivePage(context);
			break;
		}
	}
}
