package com.jalvobex.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;

/**
 * 页面内的标题栏：返回按钮、标题、副标题
 */
public class InnerNavigationBar extends LinearLayout implements View.OnClickListener {

	private Button backButton;
	private TextView titleView, subTitleView;

	public InnerNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.inner_navigation_bar, this, true);
		backButton = (Button) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		subTitleView = (TextView) findViewById(R.id.subtitle);
		backButton.setOnClickListener(this);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setSubTitle(String subTitle) {
		subTitleView.setText(subTitle);
	}

	/** 显示返回按钮，点击关闭所在页面 */
	public void showBackButton() {
		backButton.setVisibility(View.VISIBLE);
	}

	public void setup() {
		showBackButton();
	}

	public void init() {
		showBackButton();
	}

	@Override
	public void onClick(View v) {
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}
}
