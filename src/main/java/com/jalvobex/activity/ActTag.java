/*
 * Shows eleven tag labels spread over eight rows, fills them with random words from CommonUtils,
 * and opens ActTagDetail for a tapped tag. A device shake or a tap on the shake title starts
 * animateOut; the shake is detected by a ShakeListener registered in onResume and removed in
 * onPause or onStop. When the slide-out finishes, the words are reloaded and animateIn runs. The
 * animating flag is set at the start of each animation and cleared when the slide-in ends, which
 * blocks a second shuffle while rows are moving. Below Honeycomb the words are replaced at once,
 * without animation.
 */
package com.jalvobex.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.customviews.ShakeListener;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.views.InnerNavigationBar;

import java.util.ArrayList;

public class ActTag extends ActBase {
	private Button backButton;
	private TextView titleView;
	/**
	 * Eight row containers that slide, and eleven labels inside them; the id arrays below match
	 * these lengths index for index.
	 */
	private LinearLayout[] tagLayouts = new LinearLayout[8];
	private TextView[] tagViews = new TextView[11];
	private int[] tagLayoutIds = new int[] { R.id.ll_tag1, R.id.ll_tag2,
			R.id.ll_tag3, R.id.ll_tag4, R.id.ll_tag5, R.id.ll_tag6,
			R.id.ll_tag7, R.id.ll_tag8, };
	private int[] tagViewIds = new int[] { R.id.tv_tag1, R.id.tv_tag2,
			R.id.tv_tag3, R.id.tv_tag4, R.id.tv_tag5, R.id.tv_tag6,
			R.id.tv_tag7, R.id.tv_tag8, R.id.tv_tag9, R.id.tv_tag10,
			R.id.tv_tag11 };
	private InnerNavigationBar navBar;
	private ArrayList<String> tagNames;
	private SensorManager sensorManager;
	private ShakeListener shakeListener;
	private ObjectAnimator slideInAnimator;
	private ObjectAnimator slideOutAnimator;
	boolean animating = false;
	/**
	 * Set in initView from the display width and used as the slide distance in pixels; being
	 * static, it is shared across instances.
	 */
	private static int screenWidth = 0;
	private static int animDuration = 600;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void animateIn() {
		animating = true;
		for (int i = 0; i < 8; i++) {
			// Even rows enter from the left and odd rows from the right. With screenWidth 1080,
			// row 0 starts at translationX -1080 and row 1 at +1080, and both end at 0.
			if (i % 2 == 0) {
				slideInAnimator = ObjectAnimator.ofFloat(tagLayouts[i],
						"translationX", -1 * screenWidth, 0);
			} else {
				slideInAnimator = ObjectAnimator.ofFloat(tagLayouts[i],
						"translationX", 1 * screenWidth, 0);
			}
			slideInAnimator.setDuration(animDuration);
			slideInAnimator.start();
		}

		// Only the animator of the last row, index 7, gets the listener. All rows share one
		// duration and start in the same loop, so its end stands for the end of the whole
		// slide-in.
		slideInAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void animateOut() {
		animating = true;
		for (int i = 0; i < 8; i++) {
			if (i % 2 == 0) {
				slideOutAnimator = ObjectAnimator.ofFloat(tagLayouts[i],
						"translationX", 0, -1 * screenWidth);
			} else {
				slideOutAnimator = ObjectAnimator.ofFloat(tagLayouts[i],
						"translationX", 0, 1 * screenWidth);
			}
			slideOutAnimator.setDuration(animDuration);
			slideOutAnimator.start();
		}

		// The listener sits on the last row's slide-out. When it ends the rows are off screen, so
		// the words are swapped there before the rows slide back in, and animating stays true
		// until animateIn's own end.
		slideOutAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				loadTags();
				animateIn();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

	}

	/**
	 * Fills the views in order, as many as there are tags (at most 11). A null list leaves the
	 * current texts unchanged.
	 */
	final void loadTags() {
		tagNames = CommonUtils.getRandomTagWords(this);
		if (tagNames != null) {
			for (int i = 0; i < tagViews.length && i < tagNames.size(); i++) {
				tagViews[i].setText(tagNames.get(i));
			}
		}
	}

	private void unregisterSensor() {
		try {
			// Both onPause and onStop call this. After the first call shakeListener is null, so
			// the second call skips the unregister.
			if (sensorManager != null && shakeListener != null) {
				sensorManager.unregisterListener(shakeListener);
			}

			if (shakeListener != null) {
				shakeListener = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		navBar.setTitle("特色标签");
		loadTags();
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		for (TextView tagView : tagViews) {
			tagView.setOnClickListener(this);
		}
	}

	@Override
	protected void initView() {

		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		backButton = (Button) findViewById(R.id.btn_back);
		navBar = (InnerNavigationBar) findViewById(R.id.inner_navigation_bar);
		titleView = (TextView) findViewById(R.id.tv_shake);

		for (int i = 0; i < tagLayouts.length; i++) {
			tagLayouts[i] = (LinearLayout) findViewById(tagLayoutIds[i]);
		}

		for (int i = 0; i < tagViews.length; i++) {
			tagViews[i] = (TextView) findViewById(tagViewIds[i]);
		}
		// From Honeycomb on, the rows play their slide-in when the view is set up; older versions
		// only load the words here.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			loadTags();
		} else {
			animateIn();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		// A tap on one of the eleven labels is matched by id. Its current text becomes the
		// tag_title extra read by ActTagDetail, and the loop stops at the first match.
		for (int j = 0; j < tagViewIds.length; j++) {
			if (tagViewIds[j] == view.getId()) {
				StatisticalUtil statistical = StatisticalUtil
						.getInstance(context);
				statistical.reportEvent("v_wv_tags_click", "特色标签-单个标签点击");
				Intent intent = new Intent();
				intent.setClass(this, ActTagDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag_title", tagViews[j].getText()
						.toString());
				intent.putExtras(bundle);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			}
		}

		switch (view.getId()) {
		case R.id.tv_shake:
			// Below Honeycomb the words are swapped at once. Otherwise, as with a shake, a tap
			// during a running slide is ignored.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				loadTags();
			} else {
				if (!animating) {
					StatisticalUtil.getInstance(context)
							.reportTagShakeClick();
					animateOut();
				}
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_tag;
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterSensor();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new listener is built on every resume because unregisterSensor drops the previous one.
		shakeListener = new ShakeListener(context) {
			@Override
			public void onShake() {
				if (!animating) {
					StatisticalUtil.getInstance(context)
							.reportTagShakeClick();
					animateOut();
				}
			}
		};
		sensorManager = (SensorManager) context
				.getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(shakeListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);

	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterSensor();
	}

}
