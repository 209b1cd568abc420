package com.jalvobex.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * 详情页的吸顶布局：纵向排列顶部信息、tab 指示条和内容页。上滑时先把顶部信息滚出屏幕，
 * 指示条吸在顶部后再交给内容页滚动；内容页回到顶部后下拉再把顶部信息拉回来。
 * 顶部信息完全隐藏或重新露出时通过 MyCallBack 通知。
 */
public class StickyNavLayout extends LinearLayout {

	public interface MyCallBack {
		/**
		 * @param isScrollDown true 表示顶部信息已滚出屏幕
		 */
		void showView(boolean isScrollDown);
	}

	private MyCallBack callBack;
	private View topView;
	private View navView;
	private int childId;
	private int topViewHeight;
	private boolean topHidden;

	private final OverScroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private float lastY;
	private boolean dragging;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setCallBack(MyCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 内容页（铺满指示条以下区域的子 View）的 id
	 */
	public void setChildId(int childId) {
		this.childId = childId;
		requestLayout();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		topView = getChildAt(0);
		navView = getChildAt(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View content = childId != 0 ? findViewById(childId) : null;
		if (content != null && navView != null) {
			// 内容页高度 = 本布局高度 - 指示条高度，顶部信息滚走后正好铺满
			ViewGroup.LayoutParams params = content.getLayoutParams();
			int height = getMeasuredHeight() - navView.getMeasuredHeight();
			if (height > 0 && params.height != height) {
				params.height = height;
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		topViewHeight = topView != null ? topView.getMeasuredHeight() : 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			if (Math.abs(dy) > touchSlop) {
				// 顶部未隐藏时上滑，或内容页已在顶部时下拉，由本布局滚动
				if ((!topHidden && dy < 0) || (dy > 0 && getScrollY() > 0 && !contentCanScrollUp())) {
					dragging = true;
					lastY = ev.getY();
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			if (!dragging && Math.abs(dy) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				scrollBy(0, (int) -dy);
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
			int velocityY = (int) velocityTracker.getYVelocity();
			if (Math.abs(velocityY) > minimumVelocity) {
				scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, topViewHeight);
				invalidate();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// 只在 0 到顶部信息高度之间滚动
		if (y < 0) {
			y = 0;
		}
		if (y > topViewHeight) {
			y = topViewHeight;
		}
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
		boolean hidden = topViewHeight > 0 && getScrollY() == topViewHeight;
		if (hidden != topHidden) {
			topHidden = hidden;
			if (callBack != null) {
				callBack.showView(hidden);
			}
		}
	}

	/**
	 * 内容页当前显示的页面能否继续向上滚动
	 */
	private boolean contentCanScrollUp() {
		View content = childId != 0 ? findViewById(childId) : null;
		if (content instanceof ViewPager) {
			ViewPager pager = (ViewPager) content;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.getLeft() == pager.getScrollX()) {
					return page.canScrollVertically(-1);
				}
			}
			return false;
		}
		return content != null && content.canScrollVertically(-1);
	}
}
