package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for Vitamio's native-library installer: the stand-in engine needs no native libraries,
 * so it always counts as initialized.
 */
public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}

	public static boolean initialize(Context context) {
		return true;
	}
}
