/*
 * Wraps one native method, nativeGetKey, which maps a version, a type, keyBase and info to a
 * String; its library loads once, in the static initializer, before any call.
 */
package com.sohu.valsaro.control.jni;

import android.text.TextUtils;

import com.valsaro.player.statistic.LogService;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.PlayerException;

public class DCHelper {

	// Loads the securities_sdk library, from LogService's path when one is set.
	static {
		// Each failure is rethrown as PlayerException, and leaving the static initializer it
		// surfaces as ExceptionInInitializerError, so later uses of the class then fail.
		try {
			Logger.d("DCHelper", "PATH_SECSO= " + LogService.secPath);
			if (!TextUtils.isEmpty(LogService.secPath)) {
				System.load(LogService.secPath);
			} else {
				System.loadLibrary("securities_sdk");
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw (new PlayerException("securities_sdk so file not loading success"));
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			throw (new PlayerException("securities_sdk so file not loading success"));
		} catch (Error e) {
			e.printStackTrace();
			throw (new PlayerException("securities_sdk so file not loading success"));
		}
	}

	public static native String nativeGetKey(int version, int type,
			String keyBase, String info);
}
