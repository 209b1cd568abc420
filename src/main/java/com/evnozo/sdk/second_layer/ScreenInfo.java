package com.evnozo.sdk.second_layer;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Screen size, density and the visible frame of the window the layer is shown in.
 */
public final class ScreenInfo {
    public static Rect visibleRect = new Rect();
    public static float scale = 1.0F;
    public static float density = 1.0F;
    public static int width;
    public static int height;

    public static void init(Activity activity) {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        // The web page counts in CSS pixels, which are screen pixels over the density.
        scale = metrics.density;
    }
}
