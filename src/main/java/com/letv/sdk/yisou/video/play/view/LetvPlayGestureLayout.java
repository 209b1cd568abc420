package com.letv.sdk.yisou.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 播放手势层：单击、双击、长按；右半边上下滑调音量，左半边上下滑调亮度，左右滑调进度；
 * 音量和亮度以 0~1 的比例回调。
 */
public class LetvPlayGestureLayout extends RelativeLayout {

    public interface LetvPlayGestureCallBack {
        void onSingleTapUp();

        void onDoubleTap();

        void onLongPress();

        void onRightScroll(float precent);

        void onLandscapeScroll(float precent);

        void onLandscapeScrollFinish(float precent);

        void onLeftScroll(float percent);

        void onTouchEventUp();

        void onDoubleFingersDown();

        void onDoubleFingersUp();
    }

    private static final int NONE = 0, LANDSCAPE = 1, RIGHT = 2, LEFT = 3;

    private LetvPlayGestureCallBack callBack;
    private final GestureDetector detector;
    private float volume;
    private float brightness;
    private float startVolume;
    private float startBrightness;
    private float landscape;
    private int scrollType = NONE;

    public LetvPlayGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrollType = NONE;
                startVolume = volume;
                startBrightness = brightness;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callBack != null) {
                    callBack.onSingleTapUp();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callBack != null) {
                    callBack.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callBack != null) {
                    callBack.onLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (callBack == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e1.getY() - e2.getY();
                if (scrollType == NONE) {
                    scrollType = Math.abs(dx) > Math.abs(dy) ? LANDSCAPE : e1.getX() > getWidth() / 2 ? RIGHT : LEFT;
                }
                if (scrollType == LANDSCAPE) {
                    landscape = dx / getWidth();
                    callBack.onLandscapeScroll(landscape);
                } else if (scrollType == RIGHT) {
                    volume = clamp(startVolume + dy / getHeight());
                    callBack.onRightScroll(volume);
                } else {
                    brightness = clamp(startBrightness + dy / getHeight());
                    callBack.onLeftScroll(brightness);
                }
                return true;
            }
        });
    }

    public void initializeData(float volume, float brightness) {
        this.volume = volume;
        this.brightness = brightness;
    }

    public void setLetvPlayGestureCallBack(LetvPlayGestureCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callBack != null) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                callBack.onDoubleFingersDown();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                callBack.onDoubleFingersUp();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollType == LANDSCAPE) {
                    callBack.onLandscapeScrollFinish(landscape);
                }
                callBack.onTouchEventUp();
                break;
            }
        }
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
