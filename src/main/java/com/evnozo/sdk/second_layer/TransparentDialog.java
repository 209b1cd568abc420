/*
 * Hosts a TransparentWebView as its whole content and forwards size changes, time ticks, the event
 * listener and interaction hiding to it. The view is made in onCreate, so the forwarding methods
 * need the dialog to have been created first. Each onStart resumes the view and starts loading
 * with the stored url, rect, screen size and duration, and onStop pauses the view.
 */
package com.evnozo.sdk.second_layer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

public class TransparentDialog extends Dialog {
    private String url = "";
    private TransparentWebView webView;
    private long duration = 0;
    /**
     * changeSize updates it, so a later onStart loads with the latest rect.
     */
    private Rect rect;

    // 屏幕宽度
    private int width;

    // 屏幕高度
    private int height;

    private String secondExtra;

    private String firstExtra;

    public TransparentDialog(Context context, int cur_theme, String url, Rect rect,
                             int width, int height, long duration,
                             String first_extra, String second_extra) {
        super(context, cur_theme);
        this.setOwnerActivity((Activity) context);

        // Hardware acceleration is requested on the window in the constructor, before onCreate
        // puts the web view into it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                             WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.url   = url;
        this.rect  = rect;
        this.width = width;
        this.height= height;
        this.duration = duration;
        this.secondExtra = second_extra;
        this.firstExtra = first_extra;
    }

    public void hideInteraction() {
        webView.hide_interaction();
    }

    public void timeTick(int video_time) {
        webView.time_tick(video_time);
    }

    public void changeSize(Rect rect) {
        this.rect = rect;
        webView.change_size(rect, this.width, this.height);
    }

    public void setEventListener(AVDEventListener listener) {
        webView.set_event_listener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity a = getOwnerActivity();

        // The extras reach the view in swapped order: secondExtra first, then firstExtra.
        webView = new TransparentWebView(a, this, this.secondExtra, this.firstExtra);

        this.setContentView(webView);

        // Touches outside the window do not cancel the dialog.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Logs each generic motion event, then leaves the handling to Dialog.
        Log.d("touch test", "TransparentDialog onGenericMotionEvent...");
        return super.onGenericMotionEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        webView.onResume();

        webView.start_load(this.url, this.rect, this.width, this.height,
                           this.duration);

        // Set on every start, replacing any earlier key listener with a new BackKeyListener for
        // this dialog.
        setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    protected void onStop() {
        webView.onPause();

        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs each touch reaching the dialog, then leaves the handling to Dialog.
        Log.d("touch test", "TransparentDialog onTouchEvent...");
        return super.onTouchEvent(event);
    }
}
