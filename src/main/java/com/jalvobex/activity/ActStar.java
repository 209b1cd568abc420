/*
 * Lists stars page by page from VideoApi.getStars, keyed by a filter picked in a right-side
 * drawer: a hot entry followed by the letters A–Z. initData builds the 27 letter entries, attaches
 * the star adapter over the shared stars list and loads page 1 with the key "hot". A letter tap
 * resets the page, sets the key and reloads. Scrolling to the last row loads the next page with
 * loadMore set. Each request gets a StarListCallback bound to this activity and the loadMore flag.
 */
package com.jalvobex.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.adapter.StarLetterAdapter;
import com.jalvobex.adapter.VideoShowAdapter;
import com.jalvobex.R;
import com.jalvobex.bean.StarLetterListBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.api.VideoApi;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

public class ActStar extends ActBase implements OnScrollListener,OnItemClickListener{
	private DrawerLayout drawerLayout;
	ListView letterList;
	ListView starList;
	
	private TextView searchButton,currentLetter;
	
	View loadingView;
	Button retryButton;
	TextView errorText;
	ImageView errorImage;

	private Button backButton;
	private int page=1;
	private int pageSize=20;
	private String sortKey="hot";
	/**
	 * The star adapter is built over this same list.
	 */
	ArrayList<VideoShowBean> stars=new ArrayList<VideoShowBean>();
	/**
	 * onScrollStateChanged sets this before a more-load and skips loading while it is true.
	 */
	boolean loading;
	
	private StarLetterAdapter starLetterAdapter;
	View errorLayout;
	VideoShowAdapter starAdapter;
	/**
	 * Star taps go to StarItemClickListener; the activity's own onItemClick handles only the
	 * letter list.
	 */
	private OnItemClickListener itemClickListener=new StarItemClickListener(this);
	private ArrayList<StarLetterListBean> letters;
	
	@Override
	protected void initData() {
		letters=new ArrayList<StarLetterListBean>();
		// Entry 0 is the hot entry; onItemClick maps position 0 to the key "hot" and every other
		// entry to its letter.
		String[] names={"热门","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
		for(int i=0;i<names.length;i++){
			StarLetterListBean bean=new StarLetterListBean();
			bean.name=names[i];
			letters.add(bean);
		}
		currentLetter.setText("热门");
		
		starAdapter=new VideoShowAdapter(context,stars);
		starList.setAdapter(starAdapter);
		// The hot entry starts selected, matching the "hot" sort key and the label set above.
		letters.get(0).isSelected=true;
		loadingView.setVisibility(View.VISIBLE);
		loadStars(false);
		
		starLetterAdapter=new StarLetterAdapter(ActStar.this,letters);
		letterList.setAdapter(starLetterAdapter);
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		letterList.setOnItemClickListener(this);
		starList.setOnScrollListener(this);
		starList.setOnItemClickListener(itemClickListener);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		backButton=(Button) findViewById(R.id.btn_app_back);
		searchButton=(TextView)findViewById(R.id.btn_search);
		letterList=(ListView)findViewById(R.id.lv_letter);
		currentLetter=(TextView)findViewById(R.id.tv_current_letter);
		starList=(ListView)findViewById(R.id.lv_star);
		drawerLayout=(DrawerLayout)findViewById(R.id.drawer_star);
		loadingView=findViewById(R.id.ll_bottom_loading);
		
		errorLayout=findViewById(R.id.layout_load_error);
		// The retry button and the error text and image are looked up inside the error layout.
		retryButton=(Button)errorLayout.findViewById(R.id.btn_tip_err_retry);
		errorText=(TextView)errorLayout.findViewById(R.id.tv_err_tip);
		errorImage=(ImageView)errorLayout.findViewById(R.id.iv_err_bg);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_star;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_app_back:
			finish();
			break;
		case R.id.btn_search:
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawers();
			} else {
				
				// The statistics event is sent only when the drawer opens, not when it closes.
				StatisticalUtil.getInstance(context).reportEvent("v_star_search_filter_click", "明星搜片-筛选点击");
				
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
			break;
		case R.id.btn_tip_err_retry:
			// When offline the retry does nothing, and the error view stays.
			if(NetworkUtils2.isNetworkConnected(context)){
				errorLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadStars(false);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The drawer closes on every letter tap, even when offline.
		drawerLayout.closeDrawers();
		if (NetworkUtils2.isNetworkConnected(context)) {
			if (letters != null && letters.size() > 0) {
				StarLetterListBean bean = letters.get(position);
				if (bean != null) {
					// The page is reset so the new key starts from page 1.
					page=1;
					bean.isSelected = true;
					currentLetter.setText(bean.name);
					sortKey=(position == 0) ? ("hot") : bean.name;
					if (NetworkUtils2.isNetworkConnected(context)) {
						errorLayout.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						loadStars(false);
					}
					// Every other letter is cleared, so only the tapped entry stays selected.
					for (StarLetterListBean temp : letters) {
						if (temp != bean)
							temp.isSelected = false;
					}
					starLetterAdapter.notifyDataSetChanged();
				}
			}
		} else {
			ToastUtils.showShortCached("网络异常");
		}
	}
	
	private void loadStars(boolean loadMore){
		// Each request asks for pageSize (20) entries of the current page under sortKey.
		VideoApi.getStars(page,pageSize,sortKey, new StarListCallback(this,loadMore));
	}
	
	/**
	 * 显示错误页面。
	 */
	final void showErrorView(){
		// The connectivity check picks the load-error or the offline text and image.
		errorLayout.setVisibility(View.VISIBLE);
		if (NetworkUtils2.isNetworkConnected(context)) {
			errorText.setText(R.string.hint_load_data_error_tips);
			errorImage.setImageResource(R.drawable.mz_l_img_load_error);
		} else {
			errorText.setText(R.string.hint_network_error_tips);
			errorImage.setImageResource(R.drawable.mz_l_img_network_unavailable);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The letter list is made visible on every scroll state change.
		letterList.setVisibility(View.VISIBLE);
		// A further page loads when the last row is visible, no load is in flight and the device
		// is online, e.g. page 1 becomes page 2 with loadMore true.
		if(view.getLastVisiblePosition() == view.getCount()-1&&!loading&&NetworkUtils2.isNetworkConnected(context)){
			page++;
			loading=true;
			loadStars(true);
		}
	}
	

}
