/*
 * Builds a horizontal row of equal-width text tabs from a list of titles. Each tab's view id is
 * its index in the list. A click passes that id to the registered OnTitleTabClicked listener, if
 * one is set. setData replaces all existing tabs and highlights the first one in white.
 */
package com.jalvobex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;

import java.util.List;

public class CustomTitleTab extends CustomBaseView implements View.OnClickListener {

	private OnTitleTabClicked mOnTitleTabClicked;
	
	/**
	 * A width of 0 combined with weight 1 (set in the constructor) splits the row equally; this
	 * one params object is shared by every tab.
	 */
	private LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
	
	public CustomTitleTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
		params.weight = 1;
	}

	@Override
	public void onClick(View v) {
		if (mOnTitleTabClicked != null) {
			mOnTitleTabClicked.onTitleTabClicked(v.getId());
		}
	}
	/**
	 * 设置TabButton数据
	 */
	public void setData(List<String> titles) {
		this.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			String title = titles.get(i);
			TextView tv = new TextView(mContext);
			// The id equals the list index, so onClick can report the position directly.
			tv.setId(i);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setText(title);
			tv.setTextColor(mContext.getResources().getColor(
					R.color.tab_normal_text_color));
			tv.setOnClickListener(this);
			addView(tv, params);
			// Only tab 0 starts white; clicking does not change tab colors here.
			if (i == 0) {
				tv.setTextColor(mContext.getResources().getColor(R.color.white));
			}
		}
	}
	/**
	 * 监听TabButton选中回调接口
	 */
	public interface OnTitleTabClicked {

		public void onTitleTabClicked(int index);
	}

	public void setOnTitleTabClicked(OnTitleTabClicked listener) {
		this.mOnTitleTabClicked = listener;
	}

}
