package com.jalvobex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.StatisticalUtil;

/**
 * 明星列表点击：打开明星详情
 */
final class StarItemClickListener implements AdapterView.OnItemClickListener {
	final ActStar activity;

	StarItemClickListener(ActStar activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoShowBean star = activity.stars.get(position);
		if (star != null && !TextUtils.isEmpty(star.starId)) {
			Intent intent = new Intent(activity, ActStarDetail.class);
			intent.putExtra("starId", star.starId);
			activity.startActivity(intent);
			StatisticalUtil.getInstance(activity).reportStarClick(star.starId);
		}
	}
}
