/*
 * Builds a fixed-size popup that pages through HTML ads, one AdWebView per page inside an
 * IndicatorAutoViewPager, framed by a generated border-and-shadow bitmap. Construction sizes
 * everything from the screen density and builds the web views. It also wires a ShowCounter that
 * every web view reports to, a PagerShowCallback that starts auto-looping when the counter reaches
 * its target, and a PagerPageListener that forwards page selections to the ad's listener. The
 * close button and ad label are added only after the pager's first layout pass, and dismiss tears
 * all of this down.
 */
package com.fennelin.ecom.mads;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.common.BorderTextView;
import com.fennelin.ecom.mads.common.CloaseButton;
import com.fennelin.ecom.mads.util.ActivityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class AdDialog extends PopupWindow {
	private RelativeLayout layout;
	/**
	 * Views in pager order, including the two wrap-around copies when there is more than one page;
	 * PagerPageListener reads its size to tell real pages from copies.
	 */
	ArrayList<AdWebView> webViews;
	/**
	 * Created in createWebViews only when there is at least one page.
	 */
	private ShowCounter showCounter;
	/**
	 * Set by PagerPageListener on reaching the last real page, which stops further show reports
	 * from page changes; reset by dismiss.
	 */
	boolean lastPageReached;
	/**
	 * 轮播间隔
	 */
	private int switchInterval;
	private Ad ad;
	private String adId;
	private Context mContext;

	public AdDialog(Context context, Ad ad, ArrayList<String> htmlPages,
			int switchInterval, String adId) {
		super();
		this.mContext = context;
		this.switchInterval = switchInterval;
		this.ad = ad;
		this.adId = adId;
		// The window is made focusable, with a fully transparent background drawable, only when
		// the hidden touch-modal call succeeds. The fields above must be set before initViews,
		// which reads switchInterval and, through createWebViews, adId.
		if (!applyTouchModal(this, false)) {
			setFocusable(false);
		} else {
			setFocusable(true);
			ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));// 设置透明背景色
			setBackgroundDrawable(cd);
		}
		initViews(context, ad, htmlPages);
	}

	/**
	 * 添加广告标识
	 */
	final void addAdLabel() {
		// Pins the label to the layout's bottom-left corner with 8dp left and 7dp bottom margins;
		// layout must already exist, and PagerLayoutListener calls this after the first layout
		// pass.
		BorderTextView tv = new BorderTextView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(ActivityUtils.dipToPx(mContext, 8), 0, 0,
				ActivityUtils.dipToPx(mContext, 7));
		tv.setText("广告");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		layout.addView(tv, lp);
	}

	/**
	 * Sizes are used as raw pixels by initViews: a densityDpi of 320 skips the first branch and
	 * gives 600 by 500, while anything below 240 keeps 300 by 250.
	 */
	public static int[] getDialogSize() {
		int width = 300;
		int height = 250;
		int densityDpi = ActivityUtils.getDensityDpi(AdEnvironment.getContext());
		if (densityDpi >= 400) {
			width = 900;
			height = 750;
		} else if (densityDpi >= 320) {
			width = 600;
			height = 500;
		} else if (densityDpi >= 240) {
			width = 450;
			height = 380;
		}
		int[] result = { width, height };
		return result;
	}

	private static Bitmap createShadowBitmap(Context mContext, int pWidth,
			int pHeight) {
		// Draws a frame for a pWidth by pHeight area grown by inset on every side: a gray rounded
		// ring plus a blurred outer shadow, in a bitmap larger than the frame by the blur margin.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		int blurSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, dm);
		int cornerRadius = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, dm);
		int inset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		RoundRectShape shape = new RoundRectShape(new float[] { cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius }, null, null);
		ShapeDrawable shadowDrawable = new ShapeDrawable(shape);
		shadowDrawable.getPaint().setColor(Color.parseColor("#d4d4d4"));

        Bitmap shadow = Bitmap.createBitmap(inset * 2 + pWidth, inset * 2 + pHeight,
                Bitmap.Config.ARGB_8888);
		{
			Canvas canvas = new Canvas(shadow);
			shadowDrawable.setBounds(0, 0, shadow.getWidth(), shadow.getHeight());
			shadowDrawable.draw(canvas);
		}

		// OUTER keeps the blur outside the shape only, so the inside stays transparent.
		BlurMaskFilter blurFilter = new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.OUTER);
		Paint shadowPaint = new Paint();
		shadowPaint.setMaskFilter(blurFilter);

		int[] blurXY = new int[2];
		// extractAlpha returns a larger alpha-mask bitmap that includes the blur and stores its
		// offset from the original, negative, in blurXY.
		shadow = shadow.extractAlpha(shadowPaint, blurXY);

		// The inner rectangle is inset on every side, so only a border inset pixels wide is filled
		// and the centre stays empty.
		RoundRectShape shape2 = new RoundRectShape(new float[] { cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius }, new RectF(inset,
				inset, inset, inset), new float[] { cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius });
		ShapeDrawable sd2 = new ShapeDrawable(shape2);
		sd2.getPaint().setColor(Color.parseColor("#9f9f9f"));

        Bitmap bmp2 = Bitmap.createBitmap(inset * 2 + pWidth, inset * 2 + pHeight,
                Bitmap.Config.ARGB_8888);
		sd2.setBounds(0, 0, bmp2.getWidth(), bmp2.getHeight());
		sd2.draw(new Canvas(bmp2));

		Bitmap mainBitmap = Bitmap.createBitmap(shadow.getWidth(),
				shadow.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas mainCanvas = new Canvas(mainBitmap);
		mainCanvas.drawBitmap(shadow, 0, 0, null);
		// Subtracting the negative offsets moves the ring right and down by the blur margin so it
		// lines up with the shadow.
		mainCanvas.drawBitmap(bmp2, 0 - blurXY[0], 0 - blurXY[1], null);
		return mainBitmap;
	}

	/**
	 * 添加关闭按钮
	 * 
	 * @param top
	 * @param right
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	void addCloseButton(int top, int right) {
		CloaseButton btnClose = new CloaseButton(mContext);
		// The top margin takes the pager's top from the first layout pass plus 2 px.
		int widthHeight = ActivityUtils.dipToPx(mContext, 25);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				widthHeight, widthHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// 内容居中，右侧留白与顶部留白相同
		lp.setMargins(0, top + 2, top + 2, 0);
		btnClose.setOnClickListener(new CloseClickListener(this));
		if (ActivityUtils.isLollipopOrAbove()) {
			btnClose.setElevation(ActivityUtils.dipToPx(mContext, 8));
		}
		btnClose.setNinePathDrawable("assets/fennelin_ecom_mads.splash_timer.9.png");
		layout.addView(btnClose, lp);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initViews(Context context, Ad ad,
			ArrayList<String> htmlPages) {
		// Pager and shadow image are both centred, and the popup is sized to the shadow bitmap, so
		// the pager sits inside the ring with the blur margin around it.
		int[] size = getDialogSize();
		int width = size[0];
		int height = size[1];
		layout = new RelativeLayout(mContext);
		layout.setLayoutParams(new android.view.ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
		IndicatorAutoViewPager pager = new IndicatorAutoViewPager(context);
		pager.setAutoLoop(false);// 先不要进行轮播，等所有广告都展示后再开始轮播
		pager.setBackgroundColor(Color.WHITE);
		pager.setId(1000);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(pager, layoutParams);
		// 添加阴影效果
		ImageView viewShadow = new ImageView(context);
		viewShadow.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap shadowBitmap = createShadowBitmap(context, width, height);
		RelativeLayout.LayoutParams shadowLayoutParams = new RelativeLayout.LayoutParams(
				shadowBitmap.getWidth(), shadowBitmap.getHeight());
		setWidth(shadowBitmap.getWidth());
		setHeight(shadowBitmap.getHeight());
		shadowLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewShadow.setImageBitmap(shadowBitmap);
		// Added after the pager so it draws on top; only the ring and the outer blur are painted
		// over it.
		layout.addView(viewShadow, shadowLayoutParams);
		// 等待View尺寸完成，添加关闭按钮
		pager.getViewTreeObserver().addOnGlobalLayoutListener(
				new PagerLayoutListener(this, pager));
		webViews = createWebViews(context, ad, htmlPages);
		// With no pages the list is empty, so no adapter, interval or listeners are set and the
		// popup shows only the frame.
		if (webViews != null && webViews.size() > 0) {
			// A non-positive interval skips setInterval entirely.
			if (switchInterval > 0) {
				pager.setSwithcInterval(switchInterval);
			}
			pager.setAdapter(new AdPagerAdapter(webViews));
			if (showCounter != null) {
				showCounter.setCallback(new PagerShowCallback(this, pager, ad));
			}
			pager.setOnPageChangeListener(new PagerPageListener(this, ad));
		}
		setContentView(layout);
	}

	/**
	 * Calls the hidden PopupWindow#setTouchModal via reflection.
	 * 
	 * @return whether the call succeeded
	 */
	private boolean applyTouchModal(PopupWindow pw, boolean touchModal) {

		// Returns false when pw is null or when the lookup or invocation throws, for example when
		// the platform declares no such method.
		if (pw != null) {
			try {
				Method setTouchModal = PopupWindow.class.getDeclaredMethod(
						"setTouchModal", boolean.class);
				setTouchModal.setAccessible(true);
				setTouchModal.invoke(pw, touchModal);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private ArrayList<AdWebView> createWebViews(Context context,
			Ad ad, ArrayList<String> htmlPages) {
		// With more than one page, a copy of the last page goes first and a copy of the first goes
		// last: pages A, B, C give C, A, B, C, A, and the counter expects 5 shows. One page gives
		// just that page and a target of 1.
		ArrayList<AdWebView> result = new ArrayList<AdWebView>();
		if (htmlPages != null && htmlPages.size() > 0) {
			int size = htmlPages.size();
			showCounter = new ShowCounter(size > 1 ? size + 2 : size);// 存在多个广告时，首尾各多一个用于循环的副本
			for (int i = 0; i < size; i++) {
				AdWebView tempView = new AdWebView(context, adId, 6);
				// The Ad passed in must also implement AdClickListener, or this cast throws
				// ClassCastException.
				tempView.setAdClickListener((AdClickListener) ad);
				tempView.setAdListener(showCounter);
				tempView.loadDataWithBaseURL(null, htmlPages.get(i),
						"text/html", "UTF-8", null);
				result.add(tempView);
			}
			if (htmlPages.size() > 1) {
				// PREPEND【前面放置】
				AdWebView preWebView = new AdWebView(context,
						adId, 6);
				preWebView.setAdClickListener((AdClickListener) ad);
				preWebView.setAdListener(showCounter);
				preWebView.loadDataWithBaseURL(null, htmlPages
						.get(size - 1), "text/html", "UTF-8", null);
				// Inserting at index 0 shifts every real page up by one, so real pages occupy
				// positions 1 to size.
				result.add(0, preWebView);
				AdWebView appedWebView = new AdWebView(
						context, adId, 6);
				appedWebView.setAdClickListener((AdClickListener) ad);
				appedWebView.setAdListener(showCounter);
				appedWebView.loadDataWithBaseURL(null, htmlPages
						.get(0), "text/html", "UTF-8", null);
				result.add(appedWebView);
			}
		}
		return result;
	}

	@Override
	public void dismiss() {
		// The ad listener is told after the window closes. Nulling webViews afterwards means a
		// second call skips the per-view cleanup below.
		super.dismiss();
		if (ad.getAdListener() != null) {
			ad.getAdListener().onAdDismiss(ad);
		}
		if (layout != null) {
			layout.removeAllViews();
		}
		if (webViews != null) {
			for (AdWebView webView : webViews) {
				webView.setAdClickListener(null);
				webView.setAdListener(null);
				webView.destroy();
			}
			webViews.clear();
			webViews = null;
			showCounter = null;
			lastPageReached = false;
		}
	}

}
