/*
 * Shows a star's page: an expandable list whose header holds the avatar, name, info and a two-tab
 * radio group, with loading and error overlays above it. The star id comes from the launching
 * Intent. loadData passes that id to VideoApi with a StarDetailCallback bound to this activity,
 * and the static showErrorState lets code outside the instance switch the error overlay on. The
 * tabs swap the list's adapter between the video groups, which are kept fully expanded, and a
 * synopsis adapter. The retry button repeats the load only while a network is connected.
 */
package com.jalvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.StarVideoExpandableAdapter;
import com.jalvobex.adapter.SynopsisExpandableAdapter;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.StarDetailVideoBean;
import com.jalvobex.customviews.image.CircleImageView;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.views.InnerNavigationBar;

import java.util.ArrayList;

public class ActStarDetail extends ActBase implements OnGroupClickListener,
		OnCheckedChangeListener {
	private RadioGroup tabGroup;
	ExpandableListView expandableList;
	private InnerNavigationBar navBar;

	private SynopsisExpandableAdapter listAdapter;
	StarVideoExpandableAdapter groupAdapter;
	CircleImageView avatar;
	TextView starName;
	TextView starInfo;
	String searchKey;
	private Button backButton;
	View headerView;
	ArrayList<StarDetailVideoBean> videos = new ArrayList<StarDetailVideoBean>();

	View loadingView;
	View errorView;
	private Button retryButton;
	TextView errorText;
	ImageView errorImage;
	private String starId;

	private void loadData() {
		VideoApi.getStarDetail(starId, new StarDetailCallback(this));
	}

	// 加载失败时显示错误视图
	static void showErrorState(ActStarDetail detail) {
		detail.errorView.setVisibility(View.VISIBLE);
		// The message depends on connectivity at the moment of the call. When connected, the
		// request itself is reported as failed; otherwise the network is reported as the cause.
		if (NetworkUtils2.isNetworkConnected(detail.context)) {
			detail.errorText.setText(R.string.load_fail);
			detail.errorImage.setImageResource(R.drawable.icon_no_movies);
		} else {
			detail.errorText.setText(R.string.network_error);
			detail.errorImage.setImageResource(R.drawable.icon_net);
		}
	}

	@Override
	protected void initData() {
		navBar.setTitle("明星详情");
		groupAdapter = new StarVideoExpandableAdapter(context, videos);
		expandableList.setAdapter(groupAdapter);
		loadingView.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the header's space in the list while the load is
		// pending; the retry path does the same.
		headerView.setVisibility(View.INVISIBLE);
		loadData();
		expandableList.setGroupIndicator(null);
		// 展开所有分组，expandableListView.setAdapter()必须放在expandGroup()前面
		for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
	}

	@Override
	protected void initListener() {
		tabGroup.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		expandableList.setOnGroupClickListener(this);

	}

	@Override
	protected void initView() {
		headerView = getLayoutInflater().inflate(R.layout.header_act_star,
				null);
		avatar = (CircleImageView) headerView.findViewById(R.id.avatar);
		starName = (TextView) headerView.findViewById(R.id.star_name);
		starInfo = (TextView) headerView.findViewById(R.id.star_info);
		tabGroup = (RadioGroup) headerView.findViewById(R.id.rg_list_tab);
		expandableList = (ExpandableListView) findViewById(R.id.expandablelist);
		navBar = (InnerNavigationBar) findViewById(R.id.inner_navigation_bar);
		backButton = (Button) findViewById(R.id.btn_back);
		expandableList.addHeaderView(headerView);
		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.error_view);
		retryButton = (Button) errorView.findViewById(R.id.btn_retry);
		errorText = (TextView) errorView.findViewById(R.id.text_error);
		errorImage = (ImageView) errorView.findViewById(R.id.image);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// 视频列表
		case R.id.rb_video_list:
			// Setting an adapter resets which groups are expanded, so switching back to the video
			// tab must expand each group again.
			expandableList.setAdapter(groupAdapter);
			// 展开所有分组，expandableListView.setAdapter()必须放在expandGroup()前面
			for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
				expandableList.expandGroup(i);
			}

			break;
		// 简介
		case R.id.rb_synopsis:
			// A fresh synopsis adapter is built from searchKey on every switch to this tab.
			listAdapter = new SynopsisExpandableAdapter(context, searchKey);
			expandableList.setAdapter(listAdapter);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			break;
		// 加载失败，重试
		case R.id.btn_retry:
			// 重试时判断网路链接是否可用，可用则加载数据
			if (NetworkUtils2.isNetworkConnected(context)) {
				// When offline the tap does nothing and the error overlay stays. When online, the
				// overlay is hidden and the same loading state as in initData is shown before
				// reloading.
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				headerView.setVisibility(View.INVISIBLE);
				loadData();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// starId is set before super.onCreate, so any override that super.onCreate calls already
		// sees the id.
		starId = getIntent().getStringExtra("starId");
		super.onCreate(arg0);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes every group click, so ExpandableListView never collapses a group
		// and the all-expanded layout stays.
		return true;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_star_detail;
	}

}
