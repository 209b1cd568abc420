/*
 * A transparent, JavaScript-enabled web view that loads an interactive page sized over the video
 * and drives it by calling page functions. start_load builds a query URL from the video geometry
 * and arms a 20-second load timeout. change_size, time_tick and hide_interaction then call
 * changeSize, timeTick and closeCarousel in the page. buildUrl and change_size convert coordinates
 * the same way: shifted up by the top of ScreenInfo.visibleRect and divided by ScreenInfo.scale.
 */
package com.evnozo.sdk.second_layer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.Timer;

public class TransparentWebView extends WebView {
    Activity activity;
    AVDEventListener eventListener;
    boolean forwardTouches = false;
    GenericWebDialog webDialog;
    String model;
    private String systemVersion;
    private String rulesUrl = "http://www.rules-host.example/rules/rules.php";
    private Timer timeoutTimer;
    Rect videoRect;
	Dialog hostDialog;
	
	/**
	 * Caching is off so each load fetches the page afresh, and the transparent background lets the
	 * video show through.
	 */
	public TransparentWebView(Activity activity, Dialog hostDialog, String model, String systemVersion) {
		super(activity);
		this.activity = activity;
		this.model = model;
		this.systemVersion = systemVersion;
		this.hostDialog = hostDialog;
		WebSettings webSettings = getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setBackgroundColor(Color.TRANSPARENT);
        setWebChromeClient(new TransparentChromeClient(this));
        setWebViewClient(new TransparentWebViewClient(this));
        setOnGenericMotionListener(new GenericMotionListener(this));
	}
	
	private String buildUrl(String id, Rect browserRect, int videoW, int videoH, long duration) {
		String url = rulesUrl;
		// Work on a copy so the caller's rectangle is left unchanged.
		Rect pR = new Rect(browserRect);
		pR.top -= ScreenInfo.visibleRect.top;
		pR.bottom -= ScreenInfo.visibleRect.top;
    	
		if (ScreenInfo.scale != 1.0F) {
			// Compound division on an int truncates: for example, left 301 with scale 2.0 becomes
			// 150.
			pR.left /= ScreenInfo.scale;
			pR.top /= ScreenInfo.scale;
			pR.right /= ScreenInfo.scale;
			pR.bottom /= ScreenInfo.scale;
			videoW /= ScreenInfo.scale;
			videoH /= ScreenInfo.scale;
		}

		url += "?type=1";
        url += "&model=" + model;
        url += "&system=" + "android";
        url += "&sv=" + systemVersion;
        url += "&vendor=" + "letv";
		url += "&id=" + URLEncoder.encode(id);
		url += "&bW=" + videoW;
        url += "&bH=" + videoH;
        // pW and pH are the converted width and height; pX and pY are the converted top-left
        // corner.
        url += "&pW=" + (pR.right - pR.left);
        url += "&pH=" + (pR.bottom - pR.top);
        url += "&pX=" + pR.left;
        url += "&pY=" + pR.top;
        url += "&den=" + ScreenInfo.scale;
        return url;
    }

    final void cancelTimeout() {
        if (null != timeoutTimer) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }
    
	/**
	 * WebView calls must run on the UI thread, so posting the script there lets this method be
	 * called from any thread.
	 */
	private void runScript(String script) {
		activity.runOnUiThread(new JavascriptRunnable(this, script));
	}

	public void change_size(Rect videoRect, int videoW, int videoH) {
		Rect browserRect = new Rect(videoRect);
		browserRect.top -= ScreenInfo.visibleRect.top;
		browserRect.bottom -= ScreenInfo.visibleRect.top;
    	
		if (ScreenInfo.scale != 1.0F) {
			browserRect.left /= ScreenInfo.scale;
			browserRect.top /= ScreenInfo.scale;
			browserRect.right /= ScreenInfo.scale;
			browserRect.bottom /= ScreenInfo.scale;
			videoW /= ScreenInfo.scale;
			videoH /= ScreenInfo.scale;
		}
		// For example, rect (0, 100, 800, 550) with visible top 50 and scale 2.0 gives
		// changeSize(videoW/2, videoH/2, 400, 225, 0, 25).
		this.runScript(String.format("changeSize(%d, %d, %d, %d, %d, %d);", videoW, videoH, browserRect.right-browserRect.left, browserRect.bottom-browserRect.top, browserRect.left, browserRect.top));
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		Log.d("touch test", "TransparentWebView onGenericMotionEvent...");
    	return super.onGenericMotionEvent(event);
	}
    
	public void hide_interaction() {
		runScript("closeCarousel();");
	}

	@Override
	public void onPause() {
        if (null != webDialog) {
            webDialog.cancel();
            webDialog = null;
        }
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("touch test", "TransparentWebView onTouchEvent...");
		// When forwardTouches is false, a copy shifted down by the visible area's top is sent to
		// the activity, and the web view still handles the original event.
		if (!forwardTouches) {
			long downTime = SystemClock.uptimeMillis();
			MotionEvent newEvent = MotionEvent.obtain(downTime, downTime, event.getAction(), event.getX(), event.getY()+ScreenInfo.visibleRect.top, event.getMetaState());
			activity.dispatchTouchEvent(newEvent);
		}
		return super.onTouchEvent(event);
	}

	public void set_event_listener(AVDEventListener listener) {
		eventListener = listener;
	}

	public void start_load(String id, Rect browserRect, int videoW, int videoH, long duration) {
		this.videoRect = browserRect;
		// Cancel any earlier timeout so only the latest load has one pending.
		this.cancelTimeout();
		timeoutTimer = new Timer();
		LoadTimeoutTask myTask = new LoadTimeoutTask(this);
		// LoadTimeoutTask runs once, 20000 ms after the load starts, unless cancelTimeout is
		// called first.
		timeoutTimer.schedule(myTask, 20000);
        String url = buildUrl(id, browserRect, videoW, videoH, duration);
        Log.d("url", url);
		this.loadUrl(url);
	}
	
	public void time_tick(int elapsed) {
		this.runScript(String.format("timeTick(%d);", elapsed));
	}
}
