/*
 * A text view that, when attached to a window, shows the remaining seconds or hides itself and
 * schedules a one-second tick. Detaching it cancels that tick. Clicks reach an optional end
 * callback once setOnClickListener() with no arguments has been called.
 */
package com.fennelin.ecom.mads.splash;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.fennelin.ecom.mads.common.Logger;

public class TimerView extends TextView {
   
    private boolean visible;
	private Runnable tickRunnable;
	private Handler mHandler;
	private int remainSeconds;

    /**
     * The count is shown only when visible is set; otherwise the view is hidden but keeps its
     * layout space. The tick is posted only while a handler is present.
     */
    private void start() {
         Logger.logDebug("%s start > ", TimerView.class.getSimpleName());
        if (visible) {
            setText(String.valueOf(remainSeconds));
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
        if (mHandler != null) {
        	mHandler.postDelayed(tickRunnable, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public interface EndCallback {
        void onClick(TimerView timerView);
    }

    EndCallback endCallback;

    protected TimerView(Context context) {
        super(context);
    }

  
    public void setEndCallBack(EndCallback endCallback) {
        this.endCallback = endCallback;
    }

    /**
     * Registers a listener that forwards every click to endCallback; when no callback is set, a
     * click does nothing.
     */
    public void setOnClickListener() {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TimerView.this.endCallback != null) {
                	TimerView.this.endCallback.onClick(TimerView.this);
                }
            }
        });
    }

    /**
     * Clearing the handler after removing the pending tick means later start() calls schedule
     * nothing.
     */
    public void stop() {
        Logger.logDebug("%s stop > ", TimerView.class.getSimpleName());
        if (mHandler != null) {
        	mHandler.removeCallbacks(tickRunnable);
        	mHandler = null;
        }
    }
}
