package com.selnofen;

import android.content.Context;

import java.util.HashMap;

/** Stand-in for the live-TV SDK's statistics recorder (no registry serves the SDK): records nothing. */
public class FileUtils2 {
	public static void start(Context context) {
	}

	public static void recordEvent(String event, HashMap<String, String> params) {
	}

	public static void stop() {
	}
}
