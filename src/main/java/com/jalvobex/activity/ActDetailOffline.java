/*
 * Shows the episodes of one video for offline caching and starts per-episode downloads in the
 * chosen source and definition. onCreate reads the video's identity from the intent and builds the
 * DAO, loading dialog, handler and refresh task. initView, initListener and initData wire up the
 * episode grid, whose adapter is built from the selection, episode and downloaded-eid lists held
 * here. Network requests go through VideoApi with handler: reload asks for the video info and
 * loadVideo asks for a parsed source. The source picker returns its list through onActivityResult,
 * and grid taps pass network and mobile-data checks before downloadEpisode queues a download.
 */
package com.jalvobex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.EpisodeListAdapter2;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.customviews.dialogs.DownLoadingDialog;
import com.jalvobex.customviews.dialogs.SelectSrcPop;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.download.services.DownloadManager;
import com.jalvobex.notify.Notifier;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

/**
 * @function Activity for displaying the details of a cached video
 * 
 */
public class ActDetailOffline extends ActBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request code for the source and definition picker started from onClick.
	 */
	private static final int ChOOSE_DEF_SOURCE = 20;// select definition and
													// source

	private static final int RESULT_CODE = 30;// result code

	int spareInt1;// spare parameter
	int spareInt2;// spare parameter
	String definition;// video quality set by webpage/video details page

	private OfflineDetailHandler handler;

	Context context;

	private Runnable refreshTask;

	private Button backButton;
	private Button manageButton;
	LinearLayout headerBar;

	LinearLayout definitionContainer;

	private GridView episodeGrid;

	private ViewGroup container;

	private RelativeLayout rootLayout;

	private View errorView;
	private TextView errorText;
	private ImageView errorImage;
	private Button retryButton;
	private RelativeLayout sourceSelector;

	private TextView sourceIcon;
	private TextView sourceLabel;

	private DownLoadingDialog downloadingDialog;

	private VideoDao dataStore;
	EpisodeListAdapter2 episodeAdapter;

	private String videoName;
	private String imgUrl;
	int webType;// 数据来源
	private String gid;// 影片的标识
	private boolean isFromMyPush;
	private int dataModel;

	/**
	 * Set only in onActivityResult, from the first returned entry with isSelected; downloadEpisode
	 * and loadVideo do nothing while it is null.
	 */
	ParseSourceDefitionBean selectedDefinition;// the source and definition currently selected by user

	/** all episodes of the video **/
	public ArrayList<VideoEpisodeBean> allEpisodes = new ArrayList<VideoEpisodeBean>();
	ArrayList<VideoEpisodeBean> displayedEpisodes = new ArrayList<VideoEpisodeBean>();
	ArrayList<Integer> indexList = new ArrayList<Integer>();
	ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
	/** episode count and the range tab (highest episode number of its block of 100) shown */
	int episodeCount;
	EpisodeRangeClickListener rangeClickListener;
	int selectedRange;
	/** serial numbers of downloaded episodes in a list **/
	private ArrayList<String> downloadedEids = new ArrayList<String>();
	/** eids of episodes still being downloaded **/
	private ArrayList<String> downloadedTitles = new ArrayList<String>();

	/** webpage definition bean **/
	ArrayList<ParseSourceDefitionBean> definitionList = new ArrayList<ParseSourceDefitionBean>();

	final void reload(){
		// Offline: shows the error view, hides the source selector and dismisses the loading
		// dialog. Online: requests the video info for gid and dataModel through handler.
		if (!NetworkUtils2.isNetworkConnected(context)) {
			showNetworkState();
			sourceSelector.setVisibility(View.GONE);
			setDialogState(2);
		} else {
			VideoApi.getVideoInfo(handler, gid, dataModel);
		}

	}
	
	/**
	 * type 1 shows the loading dialog, tagged with the current webType; type 2 dismisses it. Any
	 * other value does nothing. The isShowing checks keep the dialog from being shown twice or
	 * dismissed when it is hidden.
	 */
	void setDialogState(int type) {
		int source = webType;
		if (downloadingDialog != null) {
			if (type == 1) {
				if (!downloadingDialog.isShowing()) {
					downloadingDialog.setWebType(source);
					showDialogSafe(downloadingDialog);
					
				}
			} else if(type == 2){
				if (downloadingDialog.isShowing()) {
					dismissDialogSafe(downloadingDialog);
				}
			}
		}
	}

	// copies the parsed source into the selected definition and marks it selected
	static void applyParseSource(ActDetailOffline offline, ParseSourceBean bean) {
		// Copies nothing unless both a selection and a parsed bean exist.
		if (offline.selectedDefinition != null && bean != null) {
			offline.selectedDefinition.url = bean.url;
			offline.selectedDefinition.site = bean.site;
			offline.selectedDefinition.webType = bean.webType;
			offline.selectedDefinition.isDownLoad = bean.isDownLoad;
			offline.selectedDefinition.isSelected = true;
		}
	}

	// 数据源和清晰度
	void showDefinition(ParseSourceDefitionBean videoBean) {
		// The guard checks the selected field, but the icon and the "<source name>-<name>" label
		// are taken from the argument.
		if (selectedDefinition != null) {
			sourceIcon.setBackgroundResource(CommonUtils.getSourceIconRes(videoBean.webType));
			sourceLabel.setText(CommonUtils.getSourceName(videoBean.webType) + "-"
					+ videoBean.name);
		}
	}

	final void loadVideo() {
		// Without a selection there is no site or def to request, so the call is skipped.
		if (selectedDefinition != null) {
			VideoApi.getParseSource(handler, gid, selectedDefinition.site,
					selectedDefinition.def, dataModel);
		}

	}

	final void showNetworkState() {
		// Picks the message by connectivity: offline shows a toast plus the "check network" text,
		// online shows the "refresh" text. The error view is shown in both cases.
		if (!NetworkUtils2.isNetworkConnected(context)) {
			ToastUtils.showShortResCached(R.string.net_wrong);
			errorText.setText(R.string.net_wrong_check);
			errorImage.setImageResource(R.drawable.award);
		} else {
			errorText.setText(R.string.net_wrong_refresh);
			errorImage.setImageResource(R.drawable.ic_launcher);
		}
		errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * @function Update eids, downloaded
	 */
	final void refreshData() {
		// Returns early until initData has built the adapter, so an onResume that comes first does
		// nothing.
		if (downloadedEids == null || downloadedTitles == null
				|| dataStore == null || episodeAdapter == null) {
			return;
		}

		// Both lists are cleared and refilled in place rather than replaced, so the objects given
		// to the adapter in initData stay the same.
		downloadedEids.clear();
		downloadedTitles.clear();
		downloadedEids.addAll(dataStore.queryEidsByGid(gid));
		downloadedTitles.addAll(dataStore.queryUnfinishedEidsByGid(gid));
		episodeAdapter.notifyDataSetChanged();
	}

	// hides the loading dialog once episodes are selected
	static void dismissDialogIfEpisodes(ActDetailOffline offline) {
		if (offline.selectedIndexes.size() > 0) {
			offline.setDialogState(2);
		}
	}

	/**
	 * @function Download an episode of a selected definition
	 * @param episode
	 */
	protected final void downloadEpisode(VideoEpisodeBean episode) {
		if (selectedDefinition == null || episode == null) {
			return;
		}
		// The check is >= 100, so at 100 queued downloads the next one is refused.
		if (DownloadManager.getInstance().getDownloadCount() >= 100) {
			// Total количество видео уже 100 штук, больше нельзя добавлять
			ToastUtils.showShortResCached(R.string.files_upper_limit);
			return;
		}
		if (dataStore.hasDownloadEid(episode.eid)) {// 已在下载列表里面
			ToastUtils.showShortResCached(R.string.has_added);
			return;
		}

		OfflineDownloadBean download = new OfflineDownloadBean();
		download.name = videoName;
		download.imgUrl = imgUrl;
		download.webType = webType;
		download.gid = gid;
		download.eid = episode.eid;
		download.num = episode.num;
		download.def = selectedDefinition.def;
		download.dataModel = dataModel;
		// Marks the eid locally before the download starts; refreshData later rebuilds this list
		// from the store.
		downloadedEids.add(download.eid);

		handler.sendMessage(handler.obtainMessage(8001));
		DownloadStarter.startDownload(context, handler, download,
				selectedDefinition.site);
		StatisticalUtil.getInstance(context).reportDownloadSumCount(dataModel);
	}

	@Override
	protected void initData() {
		// When opened from a push, clears notifications and the favorite's click mark and reports
		// the event before the lists load.
		if (isFromMyPush && dataStore != null) {
			Notifier.getInstance(context).cancelNotifications();
			dataStore.clearFavoriteClick(gid);
			StatisticalUtil.getInstance(context).reportPushUpdateDownload(
					dataModel);
		}
		if (dataStore != null) {
			downloadedEids.clear();
			downloadedTitles.clear();
			downloadedEids.addAll(dataStore.queryEidsByGid(gid));
			downloadedTitles.addAll(dataStore.queryUnfinishedEidsByGid(gid));
		}
		// The adapter is built from the same list objects this class refreshes, together with the
		// selection indexes.
		episodeAdapter = new EpisodeListAdapter2(context, selectedIndexes,
				displayedEpisodes, downloadedEids, downloadedTitles);
		episodeGrid.setAdapter(episodeAdapter);
		if (handler != null) {
			// refreshTask runs one second after setup. onKeyDown (back key) and onDestroy remove
			// it from handler.
			handler.postDelayed(refreshTask, 1000);
		}
		setDialogState(1);
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		sourceSelector.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		episodeGrid.setOnItemClickListener(this);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initView() {
		backButton = (Button) findViewById(R.id.btn_back);
		manageButton = (Button) findViewById(R.id.btn_caching_manage);
		headerBar = (LinearLayout) findViewById(R.id.include_header);
		definitionContainer = (LinearLayout) findViewById(R.id.ll_definitions);
		episodeGrid = (GridView) findViewById(R.id.gv_episode);
		sourceSelector = (RelativeLayout) findViewById(R.id.rl_definition);
		sourceIcon = (TextView) findViewById(R.id.video_info_source_tv);
		sourceLabel = (TextView) findViewById(R.id.video_info_title_tv);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_container);

		container = rootLayout;

		// The error layout is inflated with no parent, then added to the root layout at full size
		// and kept hidden until showNetworkState. The retry button lives inside it.
		errorView = LayoutInflater.from(context).inflate(R.layout.offlie_error,
				null);
		errorText = (TextView) errorView.findViewById(R.id.error_meg);
		errorImage = (ImageView) errorView.findViewById(R.id.error_image);
		errorView.setVisibility(View.GONE);
		container.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		retryButton = (Button) errorView.findViewById(R.id.btn_refresh);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 清晰度设置页面回调
		// Only the result code is checked, not the request code. All episode state is cleared
		// before the new definition list replaces the old one.
		if (RESULT_CODE == resultCode) {
			definitionContainer.removeAllViews();
			allEpisodes.clear();
			selectedIndexes.clear();
			displayedEpisodes.clear();
			definitionList.clear();

			definitionList = (ArrayList<ParseSourceDefitionBean>) data
					.getSerializableExtra("totalDefLists");
			if (definitionList != null && definitionList.size() > 0) {
				// The first entry flagged isSelected wins. If none is flagged, selectedDefinition
				// keeps its earlier value.
				for (ParseSourceDefitionBean definitionBean : definitionList) {
					if (definitionBean.isSelected) {
						selectedDefinition = definitionBean;
						webType = selectedDefinition.webType;
						break;
					}
				}
				showDefinition(selectedDefinition);
			}
			// Shows the loading dialog, then requests the source for the new selection.
			setDialogState(1);
			loadVideo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Finishes through the superclass first, then opens the main page when the screen came
		// from a push.
		super.onBackPressed();
		if (isFromMyPush) {
			ActivitySkipUtil.startMainPage(context);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_definition:// 选择清晰度、数据源 按钮
			if (NetworkUtils2.isNetworkConnected(context)) {
				// The picker opens only when there are definitions to choose from. It receives the
				// current list and the isOffline flag.
				if (definitionList != null && definitionList.size() > 0) {
					Intent intent = new Intent(this, SelectSrcPop.class);
					intent.putExtra("isOffline", true);
					intent.putExtra("totalDefLists", definitionList);
					ActDetailOffline.this.startActivityForResult(intent,
							ChOOSE_DEF_SOURCE);

				}
			} else {
				ToastUtils.showShortCached("网络异常，请稍后尝试");
			}

			break;
		case R.id.btn_back:// 返回按钮
			onBackPressed();
			break;
		case R.id.btn_caching_manage:// 管理按钮
			StatisticalUtil.getInstance(context).reportViewDownloadsClick();// 点击统计(缓存管理)
			ActivitySkipUtil.startOfflineCachePage(ActDetailOffline.this, true);
			break;
		case R.id.btn_refresh:// 重新加载页面
			StatisticalUtil.getInstance(context).reportRefreshClick();// 点击统计（刷新）
			// With no network, only the selector is hidden and the error view stays. Otherwise the
			// error view is hidden and the info is reloaded.
			if (!NetworkUtils2.isNetworkConnected(context)) {
				sourceSelector.setVisibility(View.GONE);
			} else {
				errorView.setVisibility(View.GONE);
				sourceSelector.setVisibility(View.VISIBLE);
				reload();
			}
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras (gid, dataModel, webType, def, name, img_url).
		// Fields are assigned before the superclass call so that any setup it runs sees them set.
		context = this;
		gid = getIntent().getExtras().getString("gid");
		dataModel = getIntent().getExtras().getInt("dataModel");
		webType = getIntent().getExtras().getInt("webType");
		definition = getIntent().getExtras().getString("def");
		isFromMyPush = getIntent().getBooleanExtra("isFromMyPush", false);
		videoName = getIntent().getExtras().getString("name");
		imgUrl = getIntent().getExtras().getString("img_url");
		dataStore = new VideoDao(this);
		downloadingDialog = new DownLoadingDialog(context);
		handler = new OfflineDetailHandler(this);
		refreshTask = new OfflineLoadRunnable(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null removes every pending message and runnable, including refreshTask.
			// Nulling handler makes the later null checks skip it.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {// 缓存选集点击

		VideoEpisodeBean episode = displayedEpisodes.get(position);
		if (NetworkUtils2.isNetworkConnected(context)) {
			// On mobile data a download needs the allow_mobile_download preference, which defaults
			// to false. Without it, a dialog asks and its listeners decide. Other connection types
			// download directly.
			if (NetworkUtils2.getNetworkType(context) == ConnectivityManager.TYPE_MOBILE) {
				boolean isDownload = SettingPrefs.getBoolean(
						"allow_mobile_download", false);
				if (isDownload) {
					downloadEpisode(episode);
				} else {
					new AlertDialog.Builder(context)
							.setTitle(R.string.mobile_not_allow_download_msg)
							.setPositiveButton("允许",
									new MobileDownloadAllowedListener(this, episode))
							.setNegativeButton("不允许",
									new MobileDownloadDeniedListener(this)).create()
							.show();
				}
			} else {
				downloadEpisode(episode);
			}
		} else {
			ToastUtils.showShortResCached(R.string.net_wrong);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (handler != null)) {
			handler.removeCallbacks(refreshTask);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_cached_detail2;
	}

}
