package com.jalvobex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.WeekDramaAdapter;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.WeekDramaBean;
import com.jalvobex.bean.WeekVideoBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.views.InnerNavigationBar;

import java.util.ArrayList;

/**
 * 一周追剧：按星期分组的更新中的剧，分组全部展开，点击进入搜索结果
 */
public class ActWeekDrama extends ActBase implements ResultCallback, OnGroupClickListener {
	private InnerNavigationBar navBar;
	private ExpandableListView listView;
	private View loadingView;
	private View errorView;
	private TextView errorText;
	private ImageView errorImage;
	private Button retryButton;

	private ArrayList<WeekVideoBean> weeks = new ArrayList<WeekVideoBean>();
	private WeekDramaAdapter adapter;

	private void loadData() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		VideoApi.getWeekDrama(this);
	}

	private void showError() {
		loadingView.setVisibility(View.GONE);
		if (NetworkUtils2.isNetworkConnected(context)) {
			errorText.setText(R.string.load_fail);
			errorImage.setImageResource(R.drawable.icon_no_movies);
		} else {
			errorText.setText(R.string.network_error);
			errorImage.setImageResource(R.drawable.icon_net);
		}
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_week_drama;
	}

	@Override
	protected void initView() {
		navBar = (InnerNavigationBar) findViewById(R.id.nav_bar);
		navBar.setup();
		listView = (ExpandableListView) findViewById(R.id.lv_week_drama);
		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.error_view);
		errorText = (TextView) errorView.findViewById(R.id.text_error);
		errorImage = (ImageView) errorView.findViewById(R.id.image);
		retryButton = (Button) errorView.findViewById(R.id.btn_retry);
	}

	@Override
	protected void initListener() {
		listView.setOnGroupClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		navBar.setTitle("一周追剧");
		adapter = new WeekDramaAdapter(context, weeks);
		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);
		loadData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_retry) {
			loadData();
		}
	}

	@Override
	public void onSuccess(Object result) {
		WeekDramaBean bean = (WeekDramaBean) result;
		Logger.debug("ActWeekDrama", "" + bean);
		if (bean == null || bean.code != 200 || bean.data == null || bean.data.isEmpty()) {
			showError();
			return;
		}
		loadingView.setVisibility(View.GONE);
		weeks.clear();
		for (WeekVideoBean week : bean.data) {
			// The adapter counts rows from each day's list.
			if (week.videos == null) {
				week.videos = new ArrayList<>();
			}
			weeks.add(week);
		}
		adapter.notifyDataSetChanged();
		for (int i = 0; i < weeks.size(); i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public void onError(Exception e) {
		showError();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Groups stay expanded.
		return true;
	}
}
