package com.jalvobex.customviews.homepage.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActFavorite;
import com.jalvobex.activity.ActLocalVideo;
import com.jalvobex.activity.ActPlayHistory;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.StatisticalUtil;

/**
 * 我的页面头部的三个入口：播放记录、我的收藏、本地视频，各带数量，onResume时刷新数量
 */
public class My_Header_threeView extends LinearLayout implements View.OnClickListener {

	private TextView recordCount, focusCount, localCount;
	private VideoDao dao;

	public My_Header_threeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_header_three_view, this, true);
		recordCount = (TextView) findViewById(R.id.tv1_record);
		focusCount = (TextView) findViewById(R.id.tv1_focus);
		localCount = (TextView) findViewById(R.id.tv1_local);
		findViewById(R.id.rl_record).setOnClickListener(this);
		findViewById(R.id.rl_focus).setOnClickListener(this);
		findViewById(R.id.rl_local).setOnClickListener(this);
		dao = new VideoDao(context);
		onResume();
	}

	/** 重新读取三项的数量 */
	public void onResume() {
		recordCount.setText(String.valueOf(dao.countPlayHistory()));
		focusCount.setText(String.valueOf(dao.countFavorites()));
		localCount.setText(String.valueOf(dao.countLocalVideos()));
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		switch (v.getId()) {
		case R.id.rl_record:
			StatisticalUtil.getInstance(context).reportMyClick(3);
			ActivitySkipUtil.startPage(context, ActPlayHistory.class);
			break;
		case R.id.rl_focus:
			StatisticalUtil.getInstance(context).reportMyClick(2);
			ActivitySkipUtil.startPage(context, ActFavorite.class);
			break;
		case R.id.rl_local:
			StatisticalUtil.getInstance(context).reportMyClick(1);
			ActivitySkipUtil.startPage(context, ActLocalVideo.class);
			break;
		default:
			break;
		}
	}
}
