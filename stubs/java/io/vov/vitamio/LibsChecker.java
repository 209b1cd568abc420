package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for Vitamio's library check: the stand-in engine needs no native libraries.
 */
public class LibsChecker {

	public static boolean checkVitamioLibs(Activity context) {
		return Vitamio.isInitialized(context);
	}
}
