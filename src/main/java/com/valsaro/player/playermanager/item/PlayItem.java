/*
 * Abstract base for a playable media item. It holds public descriptive fields, leaves player
 * creation, album paging, loading, builder conversion and ad parameters to subclasses, and gives
 * overridable defaults for the rest. The two ad methods read AdPreferences from the application
 * context and return request parameters, or null when any gate fails. The front-ad path calls
 * getAdParams(0) and the path gated by isOpenStopAds calls getAdParams(1). The trailing methods
 * forward to earlier members under other names, so overriding the forwarded member changes both.
 */
package com.valsaro.player.playermanager.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ad.AdRequestBuilder;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.NetworkUtils2;

import java.util.HashMap;

public abstract class PlayItem {
	public String itemId;
	public String title;
	public int startPosition;
	public String poster;
	public Bundle reserved;
	public String summary;
	/**
	 * Starts at -1, outside any valid list position, until a caller assigns one.
	 */
	public int index = -1;
	/**
	 * Read by isPartnerType and passed to AdPreferences.isAdEnabledForType, so it also decides
	 * whether front ads are allowed.
	 */
	public int type;

	/**
	 * Null until setExtraParams is called; the getter returns the same map reference that was set.
	 */
	private HashMap<String, String> extraParams;
	
	public String note = null; // 通用字段
	
	/**
	 * Only writable through the final setTaskInfoId, so subclasses cannot change how it is stored.
	 */
	private String taskInfoId = null;
	
	public abstract PlayInfo createPlayer();

	public abstract ItemList<PlayItem> fetchAlbumList(int pn, int size, ItemListener listener);

	public abstract void setCallback(ItemListener listener);

	public abstract boolean startLoad(boolean load, ItemListener listener);

	public abstract SohuPlayerItemBuilder toBuilder();
	

	/**
	 * Null means no related list; fetchRelativeList forwards here.
	 */
	public ItemList<PlayItem> fetchRelatedDefault(int pn, int size, ItemListener listener) {
		return null;
	}

	public String getItemId() {
		return "";
	}
	
	/**
	 * The base answer is false for every position; isIndexValid forwards here.
	 */
	public boolean canPlay(int startPositon){
		return false;
	}

	public long getDuration() {
		return 0;
	}

	public abstract HashMap<String, String> getAdParams(int type);
	
	public String toDescription(){
		// Null fields print as "null"; reserved prints through Bundle.toString.
		StringBuffer sb = new StringBuffer();
		sb.append("PlayItem id:").append(itemId).append(" title:").append(title).append(" startPosition:").append(startPosition)
		.append(" poster:").append(poster).append(" reserved:").append(reserved).append(" summary:").append(summary).append(" index:").append(index)
		.append(" type:").append(type);
		return sb.toString();
	}

	public boolean isLive() {
		return false;
	}

	public boolean isPaid() {
		return false;
	}

	public boolean isOffline() {
		return false;
	}

	public boolean isAdEnabled() {
		return false;
	}

	public int getType() {
		return type;
	}

	public boolean isPartnerType() {
		// 5 is the builder type that PlayItemConverter turns into a PlayItem2.
		return type == 5;
	}

	public HashMap<String, String> getOadAdParams() {

		// Stays null through every early return, so callers get null whenever a preference gate
		// rejects the request.
		HashMap<String,String> resultParams = null;
		Context context = AppContext.getContext();
		// 获取当前配置信息
		if (context != null) {
			AdPreferences preferences = AdPreferences.getInstance(context);
			String oadAdvertUrl = "";
			if (!preferences.isAdvert()) {
				Logger.info("PlayItem", "getOadAdvertUrl :: can't display advert ");
				return resultParams;
			}

			// Front-ad permission depends on whether the current connection is mobile.
			final boolean isGprs = NetworkUtils2.isMobile(AppContext.getContext());
			if (!preferences.isFrontAdAllowed(isGprs)) {
				Logger.info("PlayItem", "getOadAdvertUrl ::need't RequestOAD : " + false);
				return resultParams;
			}

			if (!preferences.isAdEnabledForType(type)) {
				Logger.info("PlayItem", "getOadAdvertUrl ::can't display advert because ServerControl&videotype=" + type);
				return resultParams;
			}

			// Partner branch: the URL comes from the reserved Bundle under "oad_advert_url". A
			// null Bundle or an empty URL leaves resultParams null, so the own-ad branch below may
			// still fill it.
			if (preferences.isPartnerAds()) {
				if (reserved != null) {
					oadAdvertUrl = reserved.getString("oad_advert_url");
				} else {
					oadAdvertUrl = "";
				}
				Logger.info("PlayItem", "getOadAdvertUrl :: third app requestOADAdvert url : " + oadAdvertUrl);
				if (!TextUtils.isEmpty(oadAdvertUrl)) {
					resultParams = new AdRequestBuilder(0, 1, 0).setUrl(oadAdvertUrl).build();
				} 
			}

			// 如果合作方不支持广告或者没有提供oad url，则请求搜狐自有广告。
			if (preferences.isOwnAds()) {
				// Runs only when the partner branch built nothing. If both partner and own ads are
				// off, null is returned even though every earlier gate passed.
				if (resultParams == null) {
					resultParams = getAdParams(0);
					// oadAdvertUrl here is either empty or the empty partner value.
					Logger.info("PlayItem", "getOadAdvertUrl :: can play sohuAdvert , SDK default requestOADAdvert url :" + oadAdvertUrl);
				}
			}
			Logger.info("PlayItem", "getOadAdvertUrl :: return advert :" + resultParams );
		}
		return resultParams;
	}

	public HashMap<String, String> getPadAdParams() {
		Context context = AppContext.getContext();
		// 获取当前配置信息
		if (context != null) {
			AdPreferences preferences = AdPreferences.getInstance(context);

			if (!preferences.isAdvert()) {
				Logger.info("PlayItem", "getPadAdParam :: can't display advert ");
				return null;
			}

			if (!preferences.isOpenStopAds()) {
				Logger.info("PlayItem", "getPadAdParam :: can't display pad advert ");
				return null;
			}

			// Argument 1 selects this ad kind, against 0 for the front ad.
			return getAdParams(1);
		} else {
			return null;
		}
	}
	
	public HashMap<String, String> getExtraParams() {
		return extraParams;
	}
	
	public String getPosterUrl() {
		return "";
	}
	
	public String getPlayUrl() {
		return "";
	}
	
	public long getFileSize() {
		return 0;
	}
	
	public String getQuality() {
		return "";
	}
	
	public String getChannelName() {
		return "";
	}
	
	public String getReferer() {
		return "";
	}
	
	public String getTaskInfoId() {
		return taskInfoId;
	}

	/**
	 * Each setter returns this so PlayItemConverter can chain them after a constructor.
	 */
	public PlayItem setTitle2(String title) {
		this.title = title;
		return this;
	}

	public PlayItem setPoster2(String poster) {
		this.poster = poster;
		return this;
	}
	
	public PlayItem setStartPosition2(int startPosition) {
		this.startPosition = startPosition;
		return this;
	}

	public PlayItem setReserved2(Bundle reserved) {
		this.reserved = reserved;
		return this;
	}

	public PlayItem setSummary2(String summary) {
		this.summary = summary;
		return this;
	}
	
	public PlayItem setExtraParams(HashMap<String, String> extraParams) {
		this.extraParams = extraParams;
		return this;
	}
	
	/**
	 * Final, so chains that pass through it continue with the PlayItem static type.
	 */
	public final PlayItem setTaskInfoId(String taskInfoId) {
		this.taskInfoId = taskInfoId;
		return this;
	}
	
	/**
	 * Base priority is 1 for every item unless a subclass overrides it.
	 */
	public int getPriority() {
		return 1;
	}

	// The callers name the members above by what they mean for a video; these carry them over.

	public long getVid() {
		// Each forwarder returns exactly what its target returns, for example getVid is 0 unless
		// getDuration is overridden.
		return getDuration();
	}

	public long getAid() {
		return getFileSize();
	}

	public String getCid() {
		return getQuality();
	}

	public boolean hasAlbum() {
		return isPaid();
	}

	public boolean hasNextWithinAlbum() {
		return isOffline();
	}

	public boolean hasPreviousWithinAlbum() {
		return isAdEnabled();
	}

	public boolean isAlbumComplete() {
		return isLive();
	}

	public String describe() {
		return toDescription();
	}

	public PlayInfo getPlayInfo() {
		return createPlayer();
	}

	/**
	 * True when the play data has expired at the given second.
	 */
	public boolean isIndexValid(int second) {
		// Result is canPlay(second), which the base class answers false for any second.
		return canPlay(second);
	}

	public boolean loadAlbumNeighbor(boolean next, ItemListener listener) {
		// The next flag is passed as the load argument of startLoad.
		return startLoad(next, listener);
	}

	public String getExtraTag() {
		return note;
	}

	public void setExtraTag(String tag) {
		note = tag;
	}

	public ItemList<PlayItem> fetchRelativeList(int pn, int size, ItemListener listener) {
		return fetchRelatedDefault(pn, size, listener);
	}

	public String getCateCode() {
		return getReferer();
	}

	public String getChanneled() {
		return getTaskInfoId();
	}

	public String getTotalDuration() {
		return getChannelName();
	}

	public String getUri() {
		return getPosterUrl();
	}
}
