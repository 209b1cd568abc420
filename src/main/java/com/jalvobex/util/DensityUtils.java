package com.jalvobex.util;

import android.content.Context;

/**
 * dp与像素换算
 */
public final class DensityUtils {

	private DensityUtils() {
	}

	/** dp转像素，四舍五入 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
	}
}
