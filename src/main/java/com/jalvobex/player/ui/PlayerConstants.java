package com.jalvobex.player.ui;

import android.graphics.Typeface;

public final class PlayerConstants {

	/**
	 * 字幕字体：0 默认，1 无衬线，2 衬线，3 等宽
	 */
	public static Typeface getTypeface(int type) {
		switch (type) {
		case 1:
			return Typeface.SANS_SERIF;
		case 2:
			return Typeface.SERIF;
		case 3:
			return Typeface.MONOSPACE;
		default:
			return Typeface.DEFAULT;
		}
	}
}
