/*
 * A countdown button for the splash ad that ticks once a second from when it is attached and
 * reports through a TimerCallback. The first tick starts a one-second animation. With skip
 * enabled, the dark pill widens from a circle to full width while the skip text is revealed next
 * to the count; without it, the background and skip text fade in from transparent. A tap reports
 * onTimerSkip only once the animation has ended, and reaching zero reports onTimerEnd.
 */
package com.fennelin.ecom.mads.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class TimerButton  extends TextView {

    private int buttonWidth;
    private int buttonHeight;

    int countdown;
    boolean skipEnabled;
    /**
     * The count at which the animation starts: one below the initial count, so the first tick.
     */
    int skipTrigger;
    String skipText = "";
    int animStart;
    int animEnd;
    TimerCallback callback;
    Handler mHandler;
    GradientDrawable background ;


    public TimerButton(Context context , boolean skipEnabled,int countDown,int width ,int height) {
        super(context);
        this.buttonWidth = width;
        this.buttonHeight = height;
        this.skipEnabled = skipEnabled;
        this.countdown = countDown;
        this.skipTrigger = countdown - 1;
        mHandler = new Handler();

        // Must run before initAnimator, which reads the animStart and animEnd set here.
        setupBackground(skipEnabled);
        initAnimator();

        // The rounded background is drawn by onDraw instead, so its bounds and alpha can be
        // animated.
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        updateText();

    }

    private ValueAnimator animator;

    private void initAnimator(){
        animator = ValueAnimator.ofInt(animStart,animEnd);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                if (skipEnabled) {
                    int startX = 0;
                    int endX = 0;

                    // Bounds grow evenly around the centre: with width 210 and height 90, value 90
                    // gives 60..150 and value 210 gives 0..210.
                    if (animStart > animEnd) {
                        int dis = (animStart - value) /2 ;
                        startX = animStart -dis;
                        endX = dis;
                    } else {
                        int dis = (animEnd - value) /2 ;
                        startX = animEnd -dis;
                        endX = dis;
                    }


                    background.setBounds(endX, 0, startX, getHeight());
                    // Room left for text beside the rounded ends. The longest skip text that fits
                    // is chosen; if none fits, the previous text stays.
                    int textWidth = background.getBounds().width() - getHeight();
                    Paint paint = getPaint();
                    float spaceWidth = paint.measureText(" ");
                    float tiaoWidth = paint.measureText(" 跳");
                    float tiaoguowidth = paint.measureText(" 跳过");
                    if ( textWidth > tiaoguowidth) {
                        skipText = " 跳过";
                    } else if ( textWidth > tiaoWidth) {
                        skipText = " 跳";
                    } else if ( textWidth > spaceWidth) {
                        skipText = " ";
                    }
                    updateText();
                } else {
                    String alpha = Integer.toHexString(value);
                    // Pads one-digit hex so the colour stays #AARRGGBB: 10 gives "0a" and
                    // #0aFFFFFF.
                    if (value <= 15) {
                        alpha = "0" + alpha;
                    }

                    setTextColor(Color.parseColor("#" + alpha + "FFFFFF"));
                    background.setAlpha(value);
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (skipEnabled) {
                    skipText =  " 跳过>";
                    updateText();
                }
                // The skip listener is installed only here, so taps before the animation ends
                // report nothing.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onTimerSkip(TimerButton.this);
                        }

                    }
                });
            }
        });
        animator.setDuration(1000);
    }

    final void startAnimator(){
        if(animator !=null){
            animator.start();
        }
    }




    private void setupBackground(boolean useAnim) {
        background = new GradientDrawable();
        background.setColor(Color.parseColor("#B4000000"));
        // A radius equal to the height fully rounds the ends.
        background.setCornerRadius(buttonHeight);
        if (useAnim) {
            background.setAlpha(250);
            // Starts as a centred circle: width 210 and height 90 give margin 60 and bounds
            // 60..150.
            int margin = (buttonWidth - buttonHeight) /2;
            background.setBounds(margin, 0, buttonWidth -margin, buttonHeight);
            animStart = buttonHeight;
            animEnd = buttonWidth;

            setTextColor(Color.WHITE);
        }  else {
            // Without skip, the pill and the " 跳过>" text start invisible and fade to alpha 250.
            background.setAlpha(0);
            skipText = " 跳过>";
            background.setBounds(0, 0, buttonWidth , buttonHeight);
            animStart = 0;
            animEnd = 250;

            setTextColor(Color.parseColor("#00FFFFFF"));
        }


    }

    public void updateText() {
        // Skip mode puts the count before the skip text, so 3 and " 跳过" give "3 跳过"; otherwise
        // only the skip text shows.
        setText(skipEnabled ? countdown + skipText : skipText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop nulls the handler, so a later start after re-attaching has no effect; the animator
        // is also cancelled and dropped.
        stop();
        if(animator !=null){
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            // The background is drawn first so the text is drawn over it.
            background.draw(canvas);
        }
        super.onDraw(canvas);
    }

    public void setTimerButtonCallBack(TimerCallback cb) {
        callback = cb;
    }

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Starting from 5, the ticks show 4 (starting the animation), 3, 2, 1, then 0 with
            // onTimerEnd; the next tick reaches -1 and stops posting. Starting from 0, the first
            // tick hits -1 and neither the animation nor onTimerEnd runs.
            countdown--;
            if (countdown < 0 || mHandler == null) {
                return;
            } else {
                updateText();
                mHandler.postDelayed(this, 1000);
            }
            if (countdown == skipTrigger) {
                startAnimator();
            }
            if (countdown == 0) {
                if (callback != null) {
                    callback.onTimerEnd(TimerButton.this);
                }
            }
        }
    };

    public void start() {
        if (mHandler != null) {
            mHandler.postDelayed(tickTask, 1000);
        }
    }

    /**
     * Also called when the ad is clicked; once stopped, the button cannot be restarted.
     */
    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(tickTask);
            mHandler = null;
        }
    }
}
