/*
 * Reads the screen width in pixels from the application's display metrics, and separately holds an
 * override width that stays 0 until it is set.
 */
package com.jalvobex.util;

import com.jalvobex.app.ProApplication;

public final class ScreenUtils {
	
	public static int getScreenWidth() {
		return ProApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
	
	private static int screenWidthOverride;
	public static void setScreenWidthOverride(int w){
		screenWidthOverride = w;
	}
	
	public static int getScreenWidthOverride(){
		return screenWidthOverride;
	}
}
