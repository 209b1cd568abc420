/*
 * Works through a video's definitions in list order. Each entry is handed to a web view or SDK
 * player through the callback, or a request JSON is built and a JsPraseTask runs for it. An
 * entry's parserState goes to 1 when its request starts and to 2 when it fails. parseFail then
 * moves to the next entry, wraps to the first while any entry has not failed, and reports failure
 * only when all have. Every state change is posted as a DefinitionsEvent so ParseSourceDialog can
 * redraw, and the dialog's taps come back through click. parse turns a JSON result into fields on
 * the shared VideoBean and a playable URL.
 */
package com.jalvobex.parse.util;

import android.app.Activity;
import android.os.Handler;

import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.config.AppConfig;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.event.DefinitionsEvent;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.SettingPrefs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalParseTask implements DialogClickCallback, ParseTaskInterface {

	public final static String TAG = LocalParseTask.class.getSimpleName();

	/**
	 * Index of the entry being handled; jsInvoke sets it, and click can move it without starting a
	 * new request.
	 */
	public int parseDefinitionPosition = 0;
	public ParseVideoPlayUrlAbstract callback;
	/**
	 * One event object is reused for every broadcast, each time pointing at the same
	 * definitionList.
	 */
	public DefinitionsEvent upDialog = new DefinitionsEvent();

	public ArrayList<ParseSourceDefitionBean> definitionList;

	public VideoBean video;

	boolean ondestory = false;

	public VideoDao dao;

	public static final int PARSE_SUCCESS = 0;

	public boolean isNeedDialog;
	
	public ParseSourceDialog dialog;

	/**
	 * While true, taps from the dialog are ignored; execute(boolean) resets it to false.
	 */
	boolean readyPlay = false;

	public Activity activity;
	public int localLibVersion;
	public boolean isPlayParse;

	public LocalParseTask(Activity activity,
			ParseVideoPlayUrlAbstract callback, VideoBean video,
			ArrayList<ParseSourceDefitionBean> definitionList,
			boolean isPlayParse, VideoDao dao, boolean isNeedDialog) {
		super();
		this.definitionList = definitionList;
		this.activity = activity;
		this.isPlayParse = isPlayParse;
		this.video = video;
		this.dao = dao;
		this.callback = callback;
		this.isNeedDialog = isNeedDialog;
	}

	@Override
	public void click(int position) {
		if (readyPlay) {
			return;
		}
		// The entry being left is flagged as stopped before switching.
		definitionList.get(parseDefinitionPosition).isStop = true;
		// A stopped entry still at state 1 already has a request running, so it is made current
		// again and the dialog refreshed, with no second request. Any other entry goes through
		// jsInvoke.
		if (definitionList.get(position).isStop
				&& definitionList.get(position).parserState == 1) {
			parseDefinitionPosition = position;
			definitionList.get(position).isStop = false;
			upDialog.definitions = definitionList;
			EventBus.getDefault().post(upDialog);
		} else {
			definitionList.get(position).isStop = false;
			jsInvoke(position);
		}
	}

	@Override
	public void execute() {
		if (null != definitionList && definitionList.size() > 0) {
			// The dialog is posted to the current thread's Handler, so it shows after this call
			// returns, while the first request starts at once.
			if (isNeedDialog)
				new Handler().post(new DialogShowTask(this));
			jsInvoke(0);
		} else {
			callback.localParseResult(false, video);
		}
	}

	/**
	 * Marks the current entry failed and restarts from entry 0; jsInvoke passes failed entries on
	 * to parseFail, so they are skipped.
	 */
	public void execute(boolean isVideoError) {
		readyPlay = false;
		definitionList.get(parseDefinitionPosition).parserState = 2;
		if (null != definitionList
				&& definitionList.size() > parseDefinitionPosition) {
			definitionList.get(parseDefinitionPosition).parserState = 2;
			jsInvoke(0);
		} else {
			callback.localParseResult(false, video);
		}
	}

	/**
	 * 获取参数 Json
	 * 
	 * @param video
	 * @param def
	 * @throws JSONException
	 */
	public JSONObject getParseJson(VideoBean video, ParseSourceDefitionBean def)
			throws JSONException {
		String apiUrl = def.apiUrl;
		String dfn = def.def;
		// usage is 0 for a play parse and 1 otherwise, the same value getDownloadParseJson always
		// sends.
		int usage = isPlayParse == true ? 0 : 1;

		int totalEpisodes = video.totalEpisodes;

		JSONObject json = new JSONObject();
		json.put("type", video.dataModel);
		json.put("requestUrl", apiUrl);
		json.put("definition", dfn);
		json.put("usage", usage);
		json.put("totalEpisodes", totalEpisodes);

		json.put("name", CommonUtils.getSourceName(def.webType) + def.name);
		json.put("agentType", "Android");
		json.put("apiVersion", ProApplication.getApiVersion());
		Logger.debug(TAG, "apiVersion:" + ProApplication.getApiVersion()
				+ "");
		return json;
	}

	/**
	 * True when any entry has a parserState other than 2; false for an empty list or when every
	 * entry has failed.
	 */
	public boolean isHaveNoParseFaile() {
		boolean bool = false;
		for (ParseSourceDefitionBean p : definitionList) {
			if (p.parserState != 2)
				bool = true;
		}
		return bool;
	}

	/**
	 * 序列化OfflineDownloadBean数据 解析类型,清晰度
	 */
	public JSONObject getDownloadParseJson(OfflineDownloadBean od)
			throws JSONException {
		String apiUrl = od.apiUrl;
		String dfn = od.def;
		// Download requests always use usage 1 and send only type, URL, definition and usage.
		int usage = 1;

		JSONObject json = new JSONObject();
		json.put("type", od.dataModel);
		json.put("requestUrl", apiUrl);
		json.put("definition", dfn);
		json.put("usage", usage);
		return json;
	}

	/**
	 * 调用JS解析方法
	 */
	public void jsInvoke(int position) {
		try {
			this.parseDefinitionPosition = position;
			ParseSourceDefitionBean def = definitionList.get(position);
			// Web-play and SDK entries go to the callback whatever their parserState, and the walk
			// stops here.
			if (1 == def.isWebPlay) {
				callback.playWithWebView(def.url, def.webType);
			} else {
				// 检查key的状态
				if (def.webType == 6
						&& def.sdkId != Long.MAX_VALUE
						&& SettingPrefs.getBoolean(
								AppConfig.KEY_SDK_WEBTYPE6_ENABLED, true)) {
					// Taken only when sdkId is not Long.MAX_VALUE and the setting is on (default
					// true); the entry's id and page URL are copied onto the shared video.
					video.webType = def.webType;
					video.sdkId = def.sdkId;
					video.url = def.url;

					callback.playWithSDK(video);
					return;
				}
				if (def.webType == 1
						&& def.sdkId != Long.MAX_VALUE
						&& SettingPrefs.getBoolean(
								AppConfig.KEY_SDK_WEBTYPE1_ENABLED, true)) {
					video.webType = def.webType;
					video.sdkId = def.sdkId;
					// The webType 1 branch also copies sdkAid.
					video.sdkAid = def.sdkAid;
					video.url = def.url;

					callback.playWithSDK(video);
					return;
				}

				int state = def.parserState;
				// State 2 moves on to the next entry, and state 1 leaves the running request
				// alone. Any other state marks the entry 1 and starts a JsPraseTask whose
				// JsParseCallback gets this task, the position and the entry.
				if (state == 2) {
					parseFail(position);
				} else if (state == 1) {
				} else {
					upDateUI(position);
					JSONObject json = getParseJson(video, def);
					new JsPraseTask(activity, new JsParseCallback(this,
							position, def)).execute(json.toString());
				}
			}
		} catch (JSONException e) {
			// A request JSON that cannot be built counts as a failed entry.
			Logger.debug(TAG, "");
			parseFail(position);
		}

	}

	public String parse(String result) throws JSONException {
		// The timestamp is set before parsing, so it changes even if a later key throws.
		video.time = System.currentTimeMillis();
		JSONObject jsonObject = new JSONObject(result);
		// parseMethod, isSeg, isM3U8 and urlList are required and throw JSONException when absent;
		// the opt keys default to false or 0.
		video.parseMethod = jsonObject.getString("parseMethod");
		video.isSeg = jsonObject.getBoolean("isSeg");
		video.isM3U8 = jsonObject.getBoolean("isM3U8");
		video.isM3u8FileDownload = jsonObject.optBoolean("isDownload");
		video.isSendBack = jsonObject.optBoolean("isSendBack");

		video.hasAd = jsonObject.optInt("hasAd");
		if (1 == video.hasAd) {
			// With hasAd 1, adUrlList is required. Ad URLs and times are rebuilt as parallel
			// lists, so index i of one matches index i of the other.
			JSONArray adJsonArr = jsonObject.getJSONArray("adUrlList");
			if (null != adJsonArr) {
				video.adTimes.clear();
				video.adurlList.clear();
				for (int i = 0; i < adJsonArr.length(); i++) {
					JSONObject a = adJsonArr.getJSONObject(i);
					video.adurlList.add(a.getString("url"));
					video.adTimes.add(a.getInt("time"));
				}
			}
		}

		video.isHttpProxy = jsonObject.optBoolean("isHttpProxy");

		if (video.isHttpProxy) {
			JSONArray keysJsonArr = jsonObject.optJSONArray("httpProxyParams_keys");
			if(keysJsonArr!=null){
				for (int i = 0; i < keysJsonArr.length(); i++) {
					String key = keysJsonArr.getString(i);
					video.httpProxyKeys.add(key);
				}			
			}

			// Each collected key is looked up here; a key absent from httpProxyParams maps to an
			// empty string.
			JSONObject proxyParams = jsonObject.optJSONObject("httpProxyParams");
			if(proxyParams!=null){
				for(String key:video.httpProxyKeys ){
					String value = proxyParams.optString(key);
					video.httpProxyParams.put(key, value);
				}
			}		
		}
		// 0 when the result has no version.
		localLibVersion = jsonObject.optInt("version");
		JSONArray jsonArr = jsonObject.getJSONArray("urlList");
		if (null != jsonArr && jsonArr.length() > 0) {
			// Segmented results join every non-empty URL with a trailing bar, so urls a and b give
			// "a|b|". Otherwise only the first URL is used.
			if (video.isSeg) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject temp = jsonArr.getJSONObject(i);
					if (null != temp) {
						String url = temp.getString("url");
						if (null != url && url.length() != 0) {
							sb.append(url).append("|");
						}
					}
				}
				return sb.toString();
			} else {
				JSONObject temp = jsonArr.getJSONObject(0);
				if (null != temp) {
					String url = temp.getString("url");
					if (null != url && url.length() != 0) {
						if (video.isM3U8 && video.isM3u8FileDownload) {
							// A downloadable M3U8 is mapped to a local path; if that throws, the
							// network URL is returned.
							try {
								return ParseUtils.getLocalPathfromNetUrl(url,
										activity);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return url;
					}
				}
			}
		}
		// Empty when urlList is empty or the chosen URL is empty.
		return "";
	}

	/**
	 * 解析该清晰度页面失败 找下一个可以解析的清晰度
	 */
	public void parseFail(int position) {
		definitionList.get(position).parserState = 2;
		definitionList.get(position).isStop = false;
		upDialog.definitions = definitionList;
		EventBus.getDefault().post(upDialog);
		// Past the last entry, the walk wraps to 0 if any entry has not failed. jsInvoke(0) then
		// chains through failed entries until one can start, is already at state 1, or is a web or
		// SDK entry. Example with three entries, 0 failed and 1 running: parseFail(2) wraps, entry
		// 0 forwards to 1, and entry 1 is left to finish.
		if (position + 1 >= definitionList.size()) {
			if (isHaveNoParseFaile()) {
				jsInvoke(0);
			} else {
				callback.localParseResult(false, video);
			}
		} else {
			jsInvoke(position + 1);
		}
	}

	/**
	 * 设置主线程页面更新的信息
	 */
	public void upDateUI(int position) {
		// State 1 marks a request in flight; the event lets the dialog redraw on the main thread.
		definitionList.get(position).parserState = 1;
		upDialog.definitions = definitionList;
		EventBus.getDefault().post(upDialog);
	}

	@Override
	public void onDestory() {
		ondestory = true;
		dismissDialog();
	}

	public void dismissDialog() {
		// Dismisses only when a dialog has been assigned and is showing.
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
