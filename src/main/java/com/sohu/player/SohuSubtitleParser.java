package com.sohu.player;

public class SohuSubtitleParser {
	private native int openSubtitleWith(String strurl);
	private native void closeSubtitle(int nSubtitleCtx);
	private native int getSubtitleTxtCount(int nSubtitleCtx);
	private native int getSubtitleCurIdx(int nSubtitleCtx);
	private native String getSubtitleTxtByIdx(int nSubtitleCtx, int nIndex);
	private native String getSubtitleTxtByTs(int nSubtitleCtx, long tsValue);
	private native long getSubtitleCurStartTime(int nSubtitleCtx);
	private native long getSubtitleCurEndTime(int nSubtitleCtx);
	private native int getSubtitleCurAlignment(int nSubtitleCtx);
	
	/**
	 * 0 means no subtitle is open. It is only read or written while holding mNativeLock.
	 */
	private int mNativeSubtitle = 0;
	/**
	 * Every native call holds this lock, so close or reopen cannot free a handle while another
	 * thread is reading through it.
	 */
	private Object mNativeLock = new Object();

	//================================public functions =============================
	/**
	 * Opens a specific subtitle.
	 * 
	 * @param String strurl
	 * 		  String object, a path or URL to the subtitle. 
	 * @return true: The file was open successfully; otherwise: false.
	 */
	public boolean openSubtitle(String strurl) {
		synchronized (mNativeLock) {
			// The previous subtitle is closed before the field is overwritten, so reopening does
			// not lose the old handle.
			if (mNativeSubtitle != 0) {
				closeSubtitle(mNativeSubtitle);
			}
			mNativeSubtitle = openSubtitleWith(strurl);
			// On failure the field is 0 and the earlier subtitle is already closed, so nothing
			// stays open.
			return mNativeSubtitle != 0;
		}		
	}
	
	/**
	 * Closes the subtitle.
	 */
	public void closeSubtitle() {		
		synchronized (mNativeLock) {
			// Passes the handle even when it is 0, then resets it, so a second close passes 0.
			closeSubtitle(mNativeSubtitle);
			mNativeSubtitle = 0;
		}
	}
	
	/**
	 * Gets number of total lines in the subtitles.
	 * 
	 * @return Number of total lines in the subtitles.
	 */
	public int getSubtitleTxtCount() {
		synchronized (mNativeLock) {
			// These getters do not check for an open subtitle; with none open they pass handle 0
			// to native code.
			return getSubtitleTxtCount(mNativeSubtitle);
		}
	}
	
	/**
	 * Gets the line index of the subtitle. 
	 * 
	 * @return Subtitle information (0: the zero line)
	 */
	public int getSubtitleCurIdx() {
		synchronized (mNativeLock) {
			return getSubtitleCurIdx(mNativeSubtitle);
		}
	}
	
	/**
	 * Gets the contents of a specific line in the subtitles. 
	 * @param nIndex
	 *        Index of subtitle information (0: the zero line).
	 * @return Text information of the subtitles.
	 */
	public String getSubtitleTxtByIdx(int nIndex) {
		synchronized (mNativeLock) {
			return getSubtitleTxtByIdx(mNativeSubtitle, nIndex);
		}
	}
	
	/**
	 * Gets the contents of the subtitle of a specific time (time in milliseconds)
	 * @param tsValue
	 *        Timestamp to the subtitle.
	 * @return Matching subtitle contents.
	 */
	public String getSubtitleTxtByTs(long tsValue) {
		synchronized (mNativeLock) {
			// tsValue is in milliseconds, the same unit as the start and end times.
			return getSubtitleTxtByTs(mNativeSubtitle, tsValue);
		}
	}
	
	/**
	 * Gets the start time of the current subtitle.
	 * 
	 * @return Start time (in milliseconds) of the current subtitle.
	 */
	public long getSubtitleCurStartTime() {
		synchronized (mNativeLock) {
			return getSubtitleCurStartTime(mNativeSubtitle);
		}
	}

	/**
	 * Gets the end time of the current subtitle.
	 * 
	 * @return End time (in milliseconds) of the current subtitle.
	 */
	public long getSubtitleCurEndTime() {	
		synchronized (mNativeLock) {
			return getSubtitleCurEndTime(mNativeSubtitle);
		}
	}
	
	/**
	 * Gets the orientation of the current subtitle.
	 * 
	 * @return Alignment of the current subtitle.
	 */
	public int getSubtitleCurAlignment() {
		synchronized (mNativeLock) {
			return getSubtitleCurAlignment(mNativeSubtitle);
		}
	}
}
