package com.jalvobex.custom.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内含一个列表（getRefreshableView），列表在顶部时向下拉动，
 * 拉过一定距离松手即进入刷新状态并通知监听器。刷新提示是列表的第一个头部视图，
 * 所以列表的position从1开始才是数据。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** 拉动距离与提示高度的比例 */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final TextView headerText;
	private PullRefreshListener listener;
	private boolean refreshing;
	private boolean dragging;
	private float downY;
	private final int touchSlop;
	private final int refreshHeight;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);

		refreshableView = createRefreshableView(context);
		FrameLayout header = new FrameLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
		addRefreshHeader(refreshableView, header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 创建被刷新的列表控件 */
	protected abstract T createRefreshableView(Context context);

	/** 把刷新提示加为列表的头部视图 */
	protected abstract void addRefreshHeader(T view, View header);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** 刷新结束，收起提示 */
	public final void onRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	private boolean isReadyForPull() {
		if (refreshableView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = refreshableView.getChildAt(0);
		return first == null || first.getTop() >= refreshableView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && event.getY() - downY > touchSlop && isReadyForPull()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		int pulled = (int) ((event.getY() - downY) / FRICTION);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			headerText.setVisibility(pulled > 0 ? View.VISIBLE : View.GONE);
			headerText.setText(pulled >= refreshHeight ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (pulled >= refreshHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				headerText.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				headerText.setVisibility(View.GONE);
			}
			return true;
		default:
			return true;
		}
	}
}
