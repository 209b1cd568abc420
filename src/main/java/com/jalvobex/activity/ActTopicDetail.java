/*
 * Shows the videos of one topic as a grid of covers. The grid is titled by the name extra and
 * loaded by the tid extra through VideoApi, with a TopicDetailCallback bound to this activity.
 * showState sets the error overlay to a network or load-failure message depending on current
 * connectivity, and shows a toast when offline. A tapped cover opens the search result page for
 * its name and data model, and the back button finishes only while canExit is true.
 */
package com.jalvobex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.VideoCoverAdapter;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

public class ActTopicDetail extends ActBase implements OnItemClickListener {

	private Button backButton;
	private TextView titleView;
	private GridView gridView;
	private String topicName;
	private String topicId;

	View loadingView;
	View errorView;
	TextView errorText;
	ImageView errorImage;
	private Button retryButton;
	VideoCoverAdapter gridAdapter;
	ArrayList<VideoShowBean> videos = new ArrayList<VideoShowBean>();
	
	/**
	 * Starts true; while it is false the back button does nothing.
	 */
	boolean canExit = true;
	TextView subtitleView;

	private void loadData() {
		VideoApi.getTopicVideos(topicId, new TopicDetailCallback(this));
	}

	// 加载失败时根据网络状态显示错误视图
	static void showState(ActTopicDetail detail) {
		if (!NetworkUtils2.isNetworkConnected(detail.context)) {
			ToastUtils.showShortResCached(R.string.network_unavailable);
			detail.errorText.setText(R.string.network_error);
			detail.errorImage.setImageResource(R.drawable.icon_net);
		} else {
			detail.errorText.setText(R.string.load_fail);
			detail.errorImage.setImageResource(R.drawable.icon_no_movies);
		}
		detail.errorView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void initData() {
		titleView.setText(topicName);
		loadingView.setVisibility(View.VISIBLE);
		gridAdapter = new VideoCoverAdapter(context, videos);
		// gridAdapter wraps videos, the same list the grid's click handler indexes.
		gridView.setAdapter(gridAdapter);
		loadData();

	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void initView() {
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.text_title);
		subtitleView = (TextView) findViewById(R.id.text_result_count);
		gridView = (GridView) findViewById(R.id.gv_topic_detail);
		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.error_view);
		errorText = (TextView) errorView.findViewById(R.id.text_error);
		errorImage = (ImageView) errorView.findViewById(R.id.image);
		retryButton = (Button) findViewById(R.id.btn_retry);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 加载失败，重试
		case R.id.btn_retry:
			// 重试时判断网路链接是否可用，可用则加载数据
			if (NetworkUtils2.isNetworkConnected(context)) {
				// When offline the tap does nothing. When online, the overlay is hidden and the
				// request repeated, without showing the loading view again.
				errorView.setVisibility(View.GONE);
				loadData();
			} 
			break;
		case R.id.btn_back:
			if(canExit){
				finish();
			}
			
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// Both extras are read before super.onCreate so any override it calls sees them;
		// getExtras() must return non-null or this line throws.
		topicName  = getIntent().getExtras().getString("name");
		topicId = getIntent().getExtras().getString("tid");
		super.onCreate(arg0);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int postion, long id) {
			if(videos != null && videos.size() > 0){
			VideoShowBean videoShowBean= videos.get(postion);
			if(videoShowBean != null){
			// The cast requires context to be an Activity. The position indexes videos directly,
			// since that list backs gridAdapter.
			ActivitySkipUtil.startSearchResultPage((Activity)context, videoShowBean.name, videoShowBean.dataModel);
		}
	}
		
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_topic_detail;
	}
}
