/*
 * Describes one video request as a plain holder of public fields. The caller fills these fields
 * before handing the object to the SDK, and the player and the event callbacks read and update
 * them. Integer constants give the allowed values of the resolution and download-status fields. A
 * separate obj/clazz pair lets a caller attach an arbitrary object with its class.
 */
package com.letv.sdk.yisou.video;

import android.os.Bundle;

import java.util.ArrayList;

public class IVideo<T> {

	/**
	 * Opaque payload set by the caller; nothing in this class reads it.
	 */
	private Object obj;

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Class<T>  getClazz() {
		return clazz;
	}

	private Class<T> clazz;

	public void setClazz(Class<T> clazz) {
		this.clazz = clazz;
	}

	public IVideo() {

	}


	/**
	 * Video id that LetvSdk.play uses to find what to play; MainActivity fills it from the intent
	 * extra or from fixed ids.
	 */
	public long vID;
	public String vRefer;

	/**
	 * Allowed values for vResolution, ordered from low (0) to high (2).
	 */
	public static int RESOLUTION_HIGH = 2;
	public static int RESOLUTION_NORMAL = 1;
	public static int RESOLUTION_LOW = 0;
	public int vResolution;

	/**
	 * Allowed values for mDownloadStatus; only the failure code is negative.
	 */
	public static int DOWNLOAD_FAILURE = -1;
	public static int DOWNLOAD_DONE = 0;
	public static int DOWNLOAD_ONGOING = 1;
	public static int DOWNLOAD_PAUSED = 2;
	public static int DOWNLOAD_NONE = 3;
	/**
	 * A new object starts with no download recorded.
	 */
	public int mDownloadStatus = DOWNLOAD_NONE;
	
	public String mTitle;
	
	public String mDescription;
    public int mSource;
    public String mDownloadUrl;
    public String mPlayUrl;
    public long aid;
   
	/**
	 * One Bundle per episode; mCurrentEpisold and mTotalEpisold index into and count this list.
	 */
	public ArrayList<Bundle> mEpisoldes;
	public int mCurrentEpisold;
	public int mTotalEpisold;
	
    public String mRating;
    public String mLabels;
    public String mTypes;
    public String mLocales;
    public String mUid;
	
	/**
	 * Playback position; MainActivity fills it from the start_pos extra to resume at that point.
	 */
	public long mCurrentTime;
	public long mTotalTime;
	
	public boolean mIsFavorite;
	public boolean mIsFinished;
	
	/**
	 * Defaults to showing the download control; MainActivity sets it false for one of its demo
	 * videos.
	 */
	public boolean isShowDownload = true;

	public String LocalPlayUrl="";
	
}
