package com.sohu.player;

import android.text.TextUtils;

public class SohuSubtitleManager {	
	public interface NoteObtainFinish {
		public void messageCallBack(int type, String fileInfo, String start);
	}

	private native int getSubtitle(int handle, String url, String storepath);
	
	private native int downloadSubtitle(int handle, String url, String storepath,int begin);
	
	private native int initWith(String apikey);
	
	private native void release(int handle);
	
	private native int removeSubtitle(int handle, String url);
	
	private native int removeAll(int handle);

	/**
	 * Static, so one listener serves every caller; setting another replaces the old one, and null
	 * turns messages off.
	 */
	private static NoteObtainFinish noteObtainFinish = null;

	/**
	 * 0 means not initialized; any other value is the handle from initWith and is passed to every
	 * native call.
	 */
	private int mNativeSubtitleCtx = 0;
	
	public class RetObtainSubtitle {
		public static final int OBTAIN_SUBTITLE_FAILED    = (-1);
		public static final int OBTAIN_SUBTITLE_SUCCESS   = (0);
		public static final int OBTAIN_SUBTITLE_LOAD_NOW  = (1);
	};
	
	private static class SingletonContainer {
		static SohuSubtitleManager instance = new SohuSubtitleManager();
	}
	
	public class DownloadMode {
		public static final int DOWNLOAD_MODE_APPEND 	= (0);
		public static final int DOWNLOAD_MODE_INSERT	= (1);
		public static final int DOWNLOAD_MODE_CLEAR		= (2);
	};
	
	/**
	 * Package-private; callers outside the package get the single instance from getInstance.
	 */
	SohuSubtitleManager() {
	}

	public static void setNoteObtainFinish(NoteObtainFinish noteObtainFinish) {
		SohuSubtitleManager.noteObtainFinish = noteObtainFinish;
	}

	/**
	 * Gets a subtitle manager instance
	 * @return
	 */
	public static SohuSubtitleManager getInstance() {
		return SingletonContainer.instance;
	}

	/**
	 * Initialization of subtitles.
	 * 
	 * @param String urlString
	 * 		  File path to the storage media.
	 */
	public void init(String urlString) {
		// Does nothing if already initialized or if the string is null or empty. To switch values,
		// call release first. If initWith returns 0, the manager stays uninitialized and a later
		// init tries again.
		if (mNativeSubtitleCtx == 0 && !TextUtils.isEmpty(urlString)) {
			mNativeSubtitleCtx = initWith(urlString);
		}
	}
	
	/**
	 * Checks whether subtitles have been initialized.
	 * 
	 * @return It can be initialized by: true; otherwise: false.
	 */
	public boolean isInited() {
		return mNativeSubtitleCtx != 0;
	}
	
	/**
	 * Reset subtitles.
	 */
	public void release() {
		// Passes the handle even when it is 0, then resets it so init can run again.
		release(mNativeSubtitleCtx);
		mNativeSubtitleCtx = 0;
	}
	
	/**
	 * Deletes the subtitles for a specific URL.
	 * @param String urlString 
	 * 		  URL of the media video.
	 * @return
	 */
	public int removeSubtitle(String urlString) {
		// No isInited check here or in the calls below; before init the native side receives
		// handle 0.
		return removeSubtitle(mNativeSubtitleCtx,urlString);	
	}

	/**
	 * Deletes all the subtitles.
	 */
	public int removeAll() {
		return removeAll(mNativeSubtitleCtx);
	}

	/**
	 * Gets subtitles
	 * 
	 * @param String urlString
	 * 		  Video resource URL.
	 * @param String folder 
	 * 		  Subtitle file path, used to save sutitles downloaded (Note: it is a directory, the file name will be created automatically.).
	 * @return
	 */
	public int getSubtitle(String urlString, String folder) {
		return getSubtitle(mNativeSubtitleCtx, urlString, folder);
	}

	/**
	 * Downloads subtitles.
	 * 
	 * @param String urlString 
	 * 		  Video resource URL.
	 * @param String folder 
	 * 		  Subtitle file path, used to save subtitles (Note: it is a directory, the file name will be created automatically.).
	 * @param int start 
	 * 		  Passed on to the native download call.
	 * @return
	 */
	public int downloadSubtitle(String urlString, String folder, int start) {
		return downloadSubtitle(mNativeSubtitleCtx, urlString, folder, start);
	}
	
	/**
	 * Subtitles download progress / information and prompt to load callback
	 * @param int message
	 * @param String fileinfo
	 * @param String start
	 */
	private static void callAppWith(int message, String fileinfo, String start) {
		// Messages are dropped while no listener is set.
		if (noteObtainFinish != null) {
			noteObtainFinish.messageCallBack(message, fileinfo, start);
		}
	}
	
}
