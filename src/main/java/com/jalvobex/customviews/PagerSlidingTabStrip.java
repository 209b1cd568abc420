package com.jalvobex.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（adapter.getPageTitle），选中的标签下画一条指示线，
 * 点击标签切换页面。标签放得下时平分宽度，放不下时可横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegateListener;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int tabCount;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private int selectedTextColor = Color.RED;
	private int normalTextColor = Color.DKGRAY;
	private int selectedTextSize;
	private int normalTextSize;
	/** 指示线左右各缩进的距离 */
	private int indicatorPadding = 0;
	private final int indicatorHeight;
	private final int tabPadding;

	private final DataSetObserver adapterObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};
	/** 当前注册了adapterObserver的adapter */
	private PagerAdapter observedAdapter;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		indicatorHeight = dp(3);
		tabPadding = dp(12);
		selectedTextSize = normalTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics());
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		unregisterAdapterObserver();
		adapter.registerDataSetObserver(adapterObserver);
		observedAdapter = adapter;
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	private void unregisterAdapterObserver() {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(adapterObserver);
			observedAdapter = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (observedAdapter == null && pager != null && pager.getAdapter() != null) {
			observedAdapter = pager.getAdapter();
			observedAdapter.registerDataSetObserver(adapterObserver);
			notifyDataSetChanged();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		unregisterAdapterObserver();
		super.onDetachedFromWindow();
	}

	/** 页面切换事件转给这个监听器 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegateListener = listener;
	}

	/** 选中和未选中标签的文字颜色（颜色资源） */
	public void setTextColorResource(int selectedRes, int normalRes) {
		selectedTextColor = getResources().getColor(selectedRes);
		normalTextColor = getResources().getColor(normalRes);
		indicatorPaint.setColor(selectedTextColor);
		updateTabStyles();
	}

	/** 选中和未选中标签的文字大小（像素） */
	public void setTextSize(int selectedPx, int normalPx) {
		selectedTextSize = selectedPx;
		normalTextSize = normalPx;
		updateTabStyles();
	}

	public void setIndicatorPadding(int px) {
		indicatorPadding = px;
		invalidate();
	}

	/** 按adapter当前的页面重建标签 */
	public void notifyDataSetChanged() {
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == currentPosition;
			tab.setTextColor(selected ? selectedTextColor : normalTextColor);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : normalTextSize);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 标签按文字宽度放得下时平分宽度，放不下时按文字宽度排列并可横向滚动
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int needed = 0;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			tab.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			needed += tab.getMeasuredWidth();
		}
		boolean expand = needed <= width;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
			int w = expand ? 0 : LayoutParams.WRAP_CONTENT;
			float weight = expand ? 1.0f : 0f;
			if (lp.width != w || lp.weight != weight) {
				lp.width = w;
				lp.weight = weight;
				tab.setLayoutParams(lp);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0 || tabsContainer.getChildCount() <= currentPosition) {
			return;
		}
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// 滑动中的指示线在当前和下一个标签之间按偏移插值
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		canvas.drawRect(left + indicatorPadding, height - indicatorHeight, right - indicatorPadding, height,
				indicatorPaint);
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= getWidth() / 3;
		}
		scrollTo(newScrollX, 0);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabsContainer.getChildCount()) {
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegateListener != null) {
				delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegateListener != null) {
				delegateListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			if (delegateListener != null) {
				delegateListener.onPageSelected(position);
			}
		}
	}
}
