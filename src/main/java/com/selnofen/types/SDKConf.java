/*
 * A mutable settings holder with public fields, defaulting to Chinese language, an empty token, no
 * UUID and non-TV mode.
 */
package com.selnofen.types;

public class SDKConf {
	public int mCMSDeviceType;
	/**
	 * This is static and non-final, so all instances share it and any code can reassign it.
	 */
	public static String mSdkVersion = "1.2";
	public String mAppToken = "";
	
	public static final String LANGUAGE_ZH = "zh";
	public static final String LANGUAGE_EN = "en";
	
	public String mLanguage = LANGUAGE_ZH;
	public int    mPushNotificationIconResourceId = -1;
	public String mUUID = null;
	public boolean mIsTV = false;
}
