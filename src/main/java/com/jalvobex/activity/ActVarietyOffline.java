/*
 * Lists a show's episodes for offline download and starts downloads for the chosen source and
 * definition. onCreate reads the extras ActVarietyDetail sends and builds the dialog, the handler,
 * the refresh task and VideoDao before calling super.onCreate. initData loads the episode ids
 * already stored for this gid, binds the adapter, schedules the refresh task and shows the loading
 * dialog. Episode and source requests go through VideoApi with the handler, and the static helpers
 * let handler-side code change this activity's definition, label and dialog. Picking a source in
 * SelectSrcPop returns result 30, which reloads the episodes. Tapping an episode may ask before
 * downloading and then calls downloadEpisode.
 */
package com.jalvobex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.EpisodeAdapter2;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.customviews.dialogs.DownLoadingDialog;
import com.jalvobex.customviews.dialogs.SelectSrcPop;
import com.jalvobex.download.services.DownloadManager;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.log.Logger;
import com.jalvobex.notify.Notifier;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as both the click listener for its buttons and the item listener for the episode list.
 */
public class ActVarietyOffline extends ActBase implements OnClickListener, OnItemClickListener {

	/**
	 * Set to this at the start of onCreate, before super.onCreate runs.
	 */
	Context context;

	LinearLayout sourceLayout;
	LinearLayout episodeLayout;
	private Button backButton;
	private Button manageButton;
	private RelativeLayout sourceSelector;
	private RelativeLayout containerLayout;
	private ListView episodeList;
	private TextView webTypeIcon;
	private TextView sourceNameText;
	private Button retryButton;

	private String videoName;
	private ViewGroup contentContainer;
	/**
	 * Eids already stored for this gid. Both lists are refreshed in place with clear and addAll,
	 * so they stay the same objects that were passed to EpisodeAdapter2.
	 */
	private ArrayList<String> downloadedEids = new ArrayList<String>();
	/**
	 * Holds what queryUnfinishedEidsByGid returns for this gid.
	 */
	private ArrayList<String> downloadedTitles = new ArrayList<String>();
	public ArrayList<VideoEpisodeBean> allEpisodes = new ArrayList<VideoEpisodeBean>();
	/**
	 * Backs the list adapter; onItemClick indexes it by position.
	 */
	ArrayList<VideoEpisodeBean> episodes = new ArrayList<VideoEpisodeBean>();

	private com.jalvobex.dao.VideoDao offlineStore;
	private boolean fromMyPush;
	private int dataModel;
	private DownloadHandler handler;
	private Runnable refreshRunnable;
	private DownLoadingDialog downloadingDialog;
	EpisodeAdapter2 listAdapter;

	/**
	 * Definitions returned by SelectSrcPop under "totalDefLists" and sent back to it when the
	 * source is changed.
	 */
	ArrayList<ParseSourceDefitionBean> sourceDefinitions = new ArrayList<ParseSourceDefitionBean>();
	String definition;// 清晰度
	/**
	 * The definition flagged isSelected. While it is null, downloadEpisode returns at once and
	 * loadEpisodesBySource shows the empty state.
	 */
	ParseSourceDefitionBean selectedDefinition;

	private String imgUrl;
	int webType;

	Map<String, List<VideoEpisodeBean>> episodesByYear = new TreeMap<String, List<VideoEpisodeBean>>(new OfflineYearComparator(this));
	private View loadingView;
	private String gid;
	private ImageView loadingIcon;

	private TextView loadingText;
	String selectedYear = "";// 选择的年代
	String defaultYear = "" + org.a.a.a.b().a();

	@Override
	protected int setContentLayout() {
		return R.layout.activity_offline;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		backButton = (Button) findViewById(R.id.btn_go_back);
		manageButton = (Button) findViewById(R.id.btn_return_download);
		sourceLayout = (LinearLayout) findViewById(R.id.ll_source_list);// 播放源布局
		episodeLayout = (LinearLayout) findViewById(R.id.ll_episode_list);
		episodeList = (ListView) findViewById(R.id.lv_episode_list);
		sourceSelector = (RelativeLayout) findViewById(R.id.rl_change_source_holder);
		webTypeIcon = (TextView) findViewById(R.id.tv_source_image);
		sourceNameText = (TextView) findViewById(R.id.tv_source_title);
		containerLayout = (RelativeLayout) findViewById(R.id.fl_container);
		contentContainer = containerLayout;
		// 加载自定义布局
		loadingView = LayoutInflater.from(context).inflate(R.layout.layout_state_loading, null);
		loadingText = (TextView) loadingView.findViewById(R.id.tv_loading_text);
		loadingIcon = (ImageView) loadingView.findViewById(R.id.iv_loading_image);
		loadingView.setVisibility(View.GONE);
		contentContainer.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		retryButton = (Button) loadingView.findViewById(R.id.btn_error_retry);
	}

	@Override
	protected void initData() {

		// On a push launch, notifications are cancelled, clearFavoriteClick runs for this gid and
		// the push download is reported.
		if (fromMyPush && offlineStore != null) {
			// 清除通知栏和本地数据库记录
			Notifier.getInstance(context).cancelNotifications();
			offlineStore.clearFavoriteClick(gid);
			// 统计推送更新下载记录
			StatisticalUtil.getInstance(context).reportPushUpdateDownload(dataModel);
		}

		if (offlineStore != null) {
			this.downloadedEids.clear();
			this.downloadedTitles.clear();
			this.downloadedEids.addAll(offlineStore.queryEidsByGid(gid));
			this.downloadedTitles.addAll(offlineStore.queryUnfinishedEidsByGid(gid));
		}

		// The adapter receives episodes, which is still empty here, and both id lists.
		listAdapter = new EpisodeAdapter2(context, episodes, downloadedEids, downloadedTitles);
		episodeList.setAdapter(listAdapter);
		// The refresh task first runs 1000 ms later on the handler.
		handler.postDelayed(refreshRunnable, 1000);
		// 展示对话框
		updateLoadingDialog(1);
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		sourceSelector.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		episodeList.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 30 comes from the source picker. The lists are reset, the returned
		// definitions replace the old ones, and the first entry flagged isSelected becomes
		// selectedDefinition and sets webType. If none is flagged, the previous selectedDefinition
		// remains.
		if (30 == resultCode) {
			episodeLayout.removeAllViews();
			allEpisodes.clear();
			episodes.clear();
			sourceDefinitions.clear();
			// This may be null when the extra is missing; the source-selector click checks for
			// null before using it.
			sourceDefinitions = (ArrayList<ParseSourceDefitionBean>) data.getSerializableExtra("totalDefLists");
			if (sourceDefinitions != null && sourceDefinitions.size() > 0) {
				for (ParseSourceDefitionBean bean : sourceDefinitions) {
					if (bean.isSelected) {
						selectedDefinition = bean;
						webType = selectedDefinition.webType;
						break;
					}
				}
				if (selectedDefinition != null) {
					showSourceLabel(selectedDefinition);
				}
			}
			updateLoadingDialog(1);
			loadEpisodesBySource();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;

		Bundle extras = getIntent().getExtras();
		// These keys match the extras put by ActVarietyDetail's offline button.
		gid = extras.getString("gid");
		dataModel = extras.getInt("dataModel");
		webType = extras.getInt("webType");
		definition = extras.getString("def");
		fromMyPush = getIntent().getBooleanExtra("isFromMyPush", false); // 推送跳转的特殊标记
		videoName = getIntent().getStringExtra("name");
		imgUrl = getIntent().getStringExtra("img_url");

		// These helpers are created before super.onCreate, so they already exist when it runs.
		downloadingDialog = new DownLoadingDialog(context);
		handler = new DownloadHandler(this);
		refreshRunnable = new RefreshTask(this);
		offlineStore = new com.jalvobex.dao.VideoDao(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Returns without action when the definition or the episode is null. When DownloadManager
	 * reports 100 or more downloads, it shows a toast and stops. An eid already stored is rejected
	 * with a toast. Otherwise it builds the download record and starts the download with the
	 * definition's site.
	 */
	protected final void downloadEpisode(VideoEpisodeBean episode) {

		if (selectedDefinition == null || episode == null) {
			return;
		}
		DownloadManager download = DownloadManager.getInstance();
		int maxEpisodeCount = download.getDownloadCount();
		if (maxEpisodeCount >= 100) {
			ToastUtils.showShortResCached(R.string.hint_download_count_max);
		} else {
			if (!offlineStore.hasDownloadEid(episode.eid)) {
				Logger.log("downloadstep", "setp 1 click tv|ani offline");
				OfflineDownloadBean downloadBean = new OfflineDownloadBean();
				downloadBean.name = videoName;
				downloadBean.imgUrl = imgUrl;
				downloadBean.webType = webType;
				downloadBean.pubDate = episode.pubDate;
				downloadBean.subTitle = episode.name;
				downloadBean.gid = gid;
				downloadBean.eid = episode.eid;
				downloadBean.num = episode.num;
				downloadBean.def = selectedDefinition.def;
				downloadBean.dataModel = dataModel;
				// The eid is recorded before the download starts, then message 8001 is sent to the
				// handler.
				downloadedEids.add(downloadBean.eid);
				handler.sendMessage(handler.obtainMessage(8001));
				DownloadStarter.start(context, handler, downloadBean, selectedDefinition.site);
				if (episode != null)
					StatisticalUtil.getInstance(context).reportDownloadSumCount(dataModel);
			} else {
				ToastUtils.showShortResCached(R.string.hint_episode_downloaded);
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 从推送跳转的特殊处理
		if (fromMyPush) {
			ActivitySkipUtil.startMainPage(context);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_go_back:
			onBackPressed();
			break;
		case R.id.rl_change_source_holder:
			// 检查网络连接
			if (NetworkUtils2.isNetworkConnected(context)) {
				if (sourceDefinitions != null && sourceDefinitions.size() > 0) {
					Intent intent3 = new Intent(this, SelectSrcPop.class);
					intent3.putExtra("isOffline", true);
					intent3.putExtra("totalDefLists", sourceDefinitions);
					startActivityForResult(intent3, 20);
				}
			} else {
				ToastUtils.showShortCached("网络异常，请稍后尝试");
			}
			break;
		case R.id.btn_return_download:
			StatisticalUtil.getInstance(context).reportViewDownloadsClick();
			ActivitySkipUtil.startOfflineCachePage(this, true);
			break;
		case R.id.btn_error_retry:
			// 统计点击刷新
			StatisticalUtil.getInstance(context).reportRefreshClick();
			// 重新加载集数信息
			if (NetworkUtils2.isNetworkConnected(context)) {
				loadingView.setVisibility(View.GONE);
				sourceSelector.setVisibility(View.VISIBLE);
				loadEpisodes();
			} else {
				// no network
				sourceSelector.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Queries both id lists again and redraws the list. onResume calls it so that download changes
	 * made elsewhere show up here.
	 */
	final void refreshDownloadedList() {
		if (downloadedEids != null && downloadedTitles != null && offlineStore != null && listAdapter != null) {
			downloadedEids.clear();
			downloadedTitles.clear();
			downloadedEids.addAll(offlineStore.queryEidsByGid(gid));
			downloadedTitles.addAll(offlineStore.queryUnfinishedEidsByGid(gid));
			listAdapter.notifyDataSetChanged();
		}
	}

	final void loadEpisodesBySource() {
		// With a selected definition, episodes for its site and def are requested and the reply
		// goes to the handler. Otherwise the dialog is closed and the empty state is shown.
		if (handler != null && selectedDefinition != null) {
			com.jalvobex.api.VideoApi.requestEpisodesBySource(handler, gid, selectedDefinition.site, selectedDefinition.def, dataModel);
		} else {
			updateLoadingDialog(2);
			showLoadingState();
		}
	}

	final void loadEpisodes() {
		// 判断是否连接网络，无网络不加载
		if (!NetworkUtils2.isNetworkConnected(context)) {
			// Without a network, no request is made.
			showLoadingState();// 显示对应的错误提示
			sourceSelector.setVisibility(View.GONE);// 隐藏选择播放源
			updateLoadingDialog(2);// 不论网络状态变成如何，先停止加载中动画
		} else {
			com.jalvobex.api.VideoApi.requestEpisodes(handler, gid, dataModel);
		}
	}

	/**
	 * The message depends on connectivity at call time: the no-network text and icon, or the
	 * no-resource text and icon. The view is made visible in both cases.
	 */
	final void showLoadingState() {
		if (!NetworkUtils2.isNetworkConnected(context)) {
			ToastUtils.showShortResCached(R.string.hint_network_unavailable);
			loadingText.setText(R.string.tv_no_network_tips);
			loadingIcon.setImageResource(R.drawable.icon_no_network_connection);
		} else {
			loadingText.setText(R.string.tv_no_resource_source_tips);
			loadingIcon.setImageResource(R.drawable.icon_no_video_resource);
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	// 将解析得到的播放源信息写入当前选中的清晰度
	static void updateSelectedDefinition(ActVarietyOffline offline, ParseSourceBean bean) {
		if (offline.selectedDefinition != null && bean != null) {
			offline.selectedDefinition.url = bean.url;
			offline.selectedDefinition.site = bean.site;
			offline.selectedDefinition.webType = bean.webType;
			offline.selectedDefinition.isDownLoad = bean.isDownLoad;
			offline.selectedDefinition.isSelected = true;
		}
	}

	static void showSelectedSourceLabel(ActVarietyOffline offline, ParseSourceDefitionBean bean) {
		offline.showSourceLabel(bean);
	}

	// 已有剧集时关闭加载对话框
	static void dismissLoadingIfLoaded(ActVarietyOffline offline) {
		if (offline.episodes.size() > 0) {
			offline.updateLoadingDialog(2);
		}
	}

	/**
	 * Closes the dialog whether or not any episodes have loaded.
	 */
	static void dismissLoading(ActVarietyOffline offline) {
		offline.updateLoadingDialog(2);
	}

	private void showSourceLabel(ParseSourceDefitionBean curSrc) {
		if (curSrc != null) {
			webTypeIcon.setBackgroundResource(CommonUtils.getSourceIconRes(curSrc.webType));
			// The label reads as the source name, a hyphen, then the definition name.
			sourceNameText.setText(CommonUtils.getSourceName(curSrc.webType) + "-" + curSrc.name);
		}
	}

	/**
	 * Update state of loading dialog: 1 shows the dialog if it is not showing,
	 * 2 dismisses it if it is showing.
	 */
	private void updateLoadingDialog(int state) {
		// The webType read at call time goes to the dialog only when it is about to be shown, so a
		// second state-1 call leaves the open dialog as it is. Any state other than 1 or 2 does
		// nothing.
		int targetLabel = webType;
		if (downloadingDialog != null) {
			if (state == 1) {
				if (!downloadingDialog.isShowing()) {
					downloadingDialog.setWebType(targetLabel);
					this.showDialogSafe(downloadingDialog);
				}
			} else if (state == 2) {
				if (downloadingDialog.isShowing()) {
					this.dismissDialogSafe(downloadingDialog);
				}
			}
		}
	}

	/** The download dialog of click item. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The episode is looked up by position before the network check.
		VideoEpisodeBean episode = episodes.get(position);
		if (NetworkUtils2.isNetworkConnected(context)) {
			Logger.log("downloadstep", "setp 1 click variety offline");
			// When getNetworkType returns 0 and the "allow_mobile_download" setting is false, its
			// default, an alert asks first and its allow listener receives the episode. Any other
			// type, or the setting being on, downloads directly.
			if (NetworkUtils2.getNetworkType(context) == 0) {
				boolean isAllow = SettingPrefs.getBoolean("allow_mobile_download", false);
				if (!isAllow) {
					AlertDialog alert = new AlertDialog.Builder(context).setTitle(R.string.alert_to_mobile_download)
							.setPositiveButton("允许", new MobileDownloadAllowedListener(this, episode))
							.setNegativeButton("不允许", new MobileDownloadDeniedListener(this)).create();
					alert.show();
				} else {
					downloadEpisode(episode);
				}
			} else {
				downloadEpisode(episode);
			}
		} else {
			ToastUtils.showShortResCached(R.string.hint_network_unavailable);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key removes the pending refresh task from the handler before the default key
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && handler != null) {
			handler.removeCallbacks(refreshRunnable);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Refreshes the download state each time the screen returns.
		super.onResume();
		refreshDownloadedList();
	}

}
