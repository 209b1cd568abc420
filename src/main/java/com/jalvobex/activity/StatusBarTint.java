package com.jalvobex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 半透明状态栏下的着色：在窗口顶部垫一个状态栏高度的 View，颜色即状态栏颜色
 */
final class StatusBarTint {

    private final Activity activity;
    private View tintView;

    StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    /**
     * 把着色 View 加到 DecorView 顶部
     */
    void setup() {
        int height = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
    }

    /**
     * @param colorRes 颜色资源，0 为透明
     */
    void setTintColorRes(int colorRes) {
        if (tintView != null) {
            tintView.setBackgroundColor(colorRes == 0 ? Color.TRANSPARENT : activity.getResources().getColor(colorRes));
        }
    }
}
