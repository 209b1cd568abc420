package com.fennelin.ecom.mads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;

/**
 * Pager of ad pages with a copy of the last page first and of the first page last: reaching a copy
 * jumps to the page it copies, so paging loops. With auto loop on it pages on by itself every
 * interval. Dots below show the current real page.
 */
public class IndicatorAutoViewPager extends ViewPager {
    private boolean autoLoop;
    private int switchInterval = 30000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (autoLoop && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                postDelayed(this, switchInterval);
            }
        }
    };

    public IndicatorAutoViewPager(Context context) {
        super(context);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int count = getAdapter() == null ? 0 : getAdapter().getCount();
                if (state == SCROLL_STATE_IDLE && count > 2) {
                    if (getCurrentItem() == 0) {
                        setCurrentItem(count - 2, false);
                    } else if (getCurrentItem() == count - 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        removeCallbacks(next);
        if (autoLoop) {
            postDelayed(next, switchInterval);
        }
    }

    public void setSwithcInterval(int interval) {
        switchInterval = interval;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (autoLoop) {
            postDelayed(next, switchInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int pages = count > 2 ? count - 2 : count;
        if (pages < 2) {
            return;
        }
        int current = count > 2 ? (getCurrentItem() + pages - 1) % pages : getCurrentItem();
        float radius = getResources().getDisplayMetrics().density * 3;
        float left = getScrollX() + getWidth() / 2f - (pages - 1) * radius * 1.5f;
        float y = getHeight() - radius * 3;
        for (int i = 0; i < pages; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(left + i * radius * 3, y, radius, paint);
        }
    }
}
