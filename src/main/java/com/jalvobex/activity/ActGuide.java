/*
 * Shows four guide pages in a ViewPager with a skip button. initView inflates the four page
 * layouts, gives each its guide image as background and adds them to pages in order. initData
 * wraps that list in MyPagerAdapter. Skipping closes the screen when it was opened from settings
 * and otherwise shows the first-run disclaimer dialog.
 */
package com.jalvobex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvobex.R;
import com.jalvobex.adapter.MyPagerAdapter;
import com.jalvobex.customviews.dialogs.InitialDisclaimerDialog;
import com.jalvobex.log.Logger;

import java.util.ArrayList;

// 新手引导页面
public class ActGuide extends ActBase implements View.OnClickListener {

	private static final String logTag = ActGuide.class.getSimpleName();

	private ViewPager viewPager;
	/**
	 * Order here is the page order, first page first.
	 */
	private ArrayList<View> pages = new ArrayList<View>();// ViewPager数据源
	private MyPagerAdapter pagerAdapter;// 适配器对象
	private ImageView page1Image;
	private ImageView page2Image;
	private ImageView page3Image;
	private ImageView page4Image;

	private RelativeLayout page1Layout;
	private RelativeLayout page2Layout;
	private RelativeLayout page3Layout;
	private RelativeLayout page4Layout;

	private ImageView skipButton;

	/**
	 * Read from the isFromSetting extra; defaults to false.
	 */
	private boolean fromSettings = false;// 是否是从设置页面跳转过来的

	@Override
	protected void initData() {
		pagerAdapter = new MyPagerAdapter(pages);// 设置适配器
		viewPager.setAdapter(pagerAdapter);

	}

	@Override
	protected void initListener() {
		skipButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.guild_viewpager);
		skipButton = (ImageView) findViewById(R.id.guild_skip_iv);// 跳过按钮

		LayoutInflater inflater = LayoutInflater.from(this);

		page1Layout = (RelativeLayout) inflater.inflate(
				R.layout.layout_guide_page1, null);
		page2Layout = (RelativeLayout) inflater.inflate(
				R.layout.layout_guide_page2, null);
		page3Layout = (RelativeLayout) inflater.inflate(
				R.layout.layout_guide_page3, null);
		page4Layout = (RelativeLayout) inflater.inflate(
				R.layout.layout_guide_page4, null);

		page1Image = (ImageView) page1Layout.findViewById(R.id.rl_guid_page1);
		page2Image = (ImageView) page2Layout.findViewById(R.id.rl_guid_page2);
		page3Image = (ImageView) page3Layout.findViewById(R.id.rl_guid_page3);
		page4Image = (ImageView) page4Layout.findViewById(R.id.rl_guid_page4);

		page1Image.setBackgroundResource(R.drawable.guide_1);
		page2Image.setBackgroundResource(R.drawable.guide_2);
		page3Image.setBackgroundResource(R.drawable.guide_3);
		page4Image.setBackgroundResource(R.drawable.guide_4);

		pages.add(page1Layout);
		pages.add(page2Layout);
		pages.add(page3Layout);
		pages.add(page4Layout);

		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guild_skip_iv:// 跳过按钮
			Logger.info(logTag, "skip");
			// From settings, skipping just returns to the caller. On first run the disclaimer
			// dialog follows instead of closing.
			if (fromSettings) {
				finish();
			} else {
				new InitialDisclaimerDialog(this).show();// 初次进入显示的公文弹出框
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before the superclass call so it is set by the time any setup it runs needs it.
		fromSettings = getIntent().getBooleanExtra("isFromSetting", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		System.gc();
	}

	@Override
	protected int setContentLayout() {
		return R.layout.muban_layout_guide;
	}

}
