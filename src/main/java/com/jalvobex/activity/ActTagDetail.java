/*
 * Lists the entries for one tag, named by the tag_title extra, and loads them from VideoApi eight
 * at a time through a TagDetailCallback bound to this activity. Scrolling to the last row loads
 * the next page while the network is up. A connectivity broadcast receiver, registered in initData
 * and unregistered in onDestroy, retries the load while the list is empty and the error overlay is
 * showing. showState picks the overlay's text and image, and tapping an entry opens
 * ActSearchResult with its name and data model.
 */
package com.jalvobex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.TagDetailAdapter;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.TagDetailBean;
import com.jalvobex.bean.VideoTagBean;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.views.InnerNavigationBar;

import java.util.ArrayList;

public class ActTagDetail extends ActBase implements OnScrollListener, OnItemClickListener{
	private InnerNavigationBar navBar;
	private String tagTitle;
	private ListView listView;
	ArrayList<TagDetailBean> tagDetails = new ArrayList<TagDetailBean>();
	TagDetailAdapter tagDetailAdapter;
	
	
	View errorView;
	private TextView errorText;
	private ImageView errorImage;
	private Button retryButton;
	View loadingView;
	private NetworkReceiver networkReceiver;
	/**
	 * Page to request next; it starts at 1 and grows by one each time the scroll handler asks for
	 * more.
	 */
	int page = 1;
	int pageSize = 8;
	protected boolean loading;
	protected boolean pending;
	protected boolean noMoreData;
	
	private void loadData() {
		// The loading overlay appears only while nothing is listed, so later pages load without
		// hiding the rows already shown.
		if (tagDetails.size() <= 0) {
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
		
		VideoApi.getTagDetails(page, pageSize, tagTitle, new TagDetailCallback(this));
	}

	
	/**
	 * State 0 means offline and also shows a toast, 1 is a failed load, and 3 is an empty result
	 * that hides the retry button. Any other value only reveals the overlay as it stands.
	 */
	final void showState(int state) {
		switch (state) {
		// 网络出错
		case 0:
			ToastUtils.showShortResCached(R.string.network_unavailable);
			errorText.setText(R.string.network_error);
			errorImage.setImageResource(R.drawable.icon_net);
			break;
		// 加载失败
		case 1:
			errorText.setText(R.string.load_fail);
			errorImage.setImageResource(R.drawable.icon_no_movies);
			break;
		case 3:
			errorText.setText(R.string.zhanwu);
			errorImage.setImageResource(R.drawable.icon_no_movies);
			retryButton.setVisibility(View.INVISIBLE);
			break;
		}
		errorView.setVisibility(View.VISIBLE);
	}

	// 返回结果是否有效且包含视频
	static boolean isValidResult(VideoTagBean bean) {
		return bean != null && bean.code == 200 && bean.videos != null && !bean.videos.isEmpty();
	}

	@Override
	protected void initData() {
		tagDetailAdapter = new TagDetailAdapter(this, tagDetails);
		// When offline at start, no request is made and the network-error overlay shows; the
		// receiver can start the load once connectivity returns.
		if(NetworkUtils2.isNetworkConnected(context)){
			loadData();
		}else{
			showState(0);
		}		
		listView.setAdapter(tagDetailAdapter);
		try{
			 IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			 intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			 networkReceiver = new NetworkReceiver();
			 context.registerReceiver(networkReceiver, intentFilter);
		 }catch(Exception e){
			 e.printStackTrace();
		 }

	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		navBar = (InnerNavigationBar) findViewById(R.id.inner_navigation_bar);
		listView = (ListView) findViewById(R.id.lv_tag_detail);
		errorView = findViewById(R.id.error_view);
		errorText = (TextView) errorView.findViewById(R.id.text_error);
		errorImage = (ImageView) errorView.findViewById(R.id.image);
		retryButton = (Button) findViewById(R.id.btn_retry);
		loadingView = findViewById(R.id.loading_view);
		tagTitle = getIntent().getStringExtra("tag_title");
		// The Intent must carry tag_title, because the result of getCharSequenceExtra is
		// dereferenced directly. ActTag supplies it as a String, which is a CharSequence.
		navBar.setTitle(getIntent().getCharSequenceExtra("tag_title").toString());
}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 加载失败，重试
		case R.id.btn_retry:
			// Retry asks again for the current page number and does not check the network first.
			loadData();
			tagDetailAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (networkReceiver != null && context != null ) {
			try{
				context.unregisterReceiver(networkReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
			
		if (tagDetails != null && tagDetails.size() > 0) {
			TagDetailBean tagDetail = tagDetails.get(postion);
			// An entry opens the search page only when it has a name and a positive dataModel;
			// other taps do nothing.
			if (tagDetail != null && tagDetail.name != null && tagDetail.dataModel > 0) {

				Intent intent = new Intent(ActTagDetail.this,
						ActSearchResult.class);
				intent.putExtra("searchKey", tagDetail.name);
				intent.putExtra("dataModel", tagDetail.dataModel);
				ActTagDetail.this.startActivity(intent);
				ActTagDetail.this.overridePendingTransition(R.anim.fade,
						R.anim.hold);
			} 
		}
		
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// 假如是处在最后一页，那么提示没有数据
		if (view.getLastVisiblePosition() == view.getCount() - 1 && noMoreData
				&& state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			ToastUtils.showShortResCached(R.string.no_more_data);
		} else if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading && !noMoreData) {
			if (NetworkUtils2.isNetworkConnected(context)) {
				page++;
				loading = true;
				loadData();
			} else {
				ToastUtils.showShortResCached(R.string.network_unavailable);
			}
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_tag_detail;
	}

	/**
	 * 网络恢复时，若列表为空且显示着错误页，重新加载
	 */
	final class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (NetworkUtils2.isNetworkConnected(c) && tagDetails.isEmpty()
					&& errorView.getVisibility() == View.VISIBLE) {
				loadData();
			}
		}
	}
	
}
