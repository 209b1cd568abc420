package com.fennelin.ecom.mads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ecom.mads.util.ActivityUtils;

/**
 * 开屏广告内置浏览器: a bar with a close button over a web view of the ad's link. Closing removes
 * it and tells the listener.
 */
public class EsSplashAdBrowserView extends LinearLayout {

    public interface OnDismissListener {
        void onDismiss(EsSplashAdBrowserView adBrowserView);
    }

    private OnDismissListener dismissListener;
    private final WebView webView;

    public EsSplashAdBrowserView(Activity activity, String url) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        int padding = ActivityUtils.dp2px(activity, 12);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityUtils.dp2px(activity, 44)));
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        webView.loadUrl(url);
    }

    public void setOnDismissListenerForSplash(OnDismissListener listener) {
        dismissListener = listener;
    }

    final void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        webView.destroy();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
}
