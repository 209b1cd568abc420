/*
 * Shows a full-screen splash ad and reports each outcome to an EsSplashAdListener. loadAd fetches
 * ad JSON and parseAdInfo turns it into a SplashAdInfo. loadAdImage then fetches the picture, and
 * processImageLoadBack stacks the image, countdown button, ad label, optional action label and
 * click handler before calling onShowAd and sending an exposure hit. Failures end in onNoAd with a
 * reason string, while the timer, a skip tap or the browser and type 2 click paths end in
 * onDismissAd. The destroyed and imageLoaded flags, shared by destroy and the image callback,
 * decide which of them releases the ImageLoader.
 */
package com.fennelin.ecom.mads.splash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelin.ecom.mads.AdListener2;
import com.fennelin.ecom.mads.action.ClickActions;
import com.fennelin.ecom.mads.common.AdParams;
import com.fennelin.ecom.mads.common.BorderTextView;
import com.fennelin.ecom.mads.common.HttpRequest;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.util.ActivityUtils;
import com.fennelin.ecom.mads.image.ImageCache;
import com.fennelin.ecom.mads.image.ImageLoadCallback;
import com.fennelin.ecom.mads.image.ImageLoader;
import com.fennelin.ecom.mads.image.RecyleImageView;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EsSplashAdView extends RelativeLayout {

	/**
	 * Set only by loadAd's response handler; every method that reads it runs after a successful
	 * parse.
	 */
	SplashAdInfo adInfo;
	EsSplashAdListener listener;
	RecyleImageView adImageView;
	ImageLoader imageLoader;
	/**
	 * Start at screen size and are replaced by the container's laid-out size once it is known.
	 */
	int containerWidth, containerHeight;
	String adSpaceId;
	/**
	 * imageLoaded starts true so a destroy before any image request releases the loader at once;
	 * loadAdImage clears it until its callback runs.
	 */
	boolean destroyed, imageLoaded = true;
	private boolean skipEnabled;
	TimerButton timerButton;

	public EsSplashAdView(Context context, ViewGroup containerView, final EsSplashAdListener _listener, String adSpaceId,
			boolean skipEnabled) {
		super(context);

		Logger.logDebug("Create EsSplashAdView");
		this.adSpaceId = adSpaceId;
		this.listener = _listener;
		containerWidth = ActivityUtils.getScreenWidth(context);
		containerHeight = ActivityUtils.getScreenHeight(context);
		this.skipEnabled = skipEnabled;

		// Cache options for the loader, with caching turned off.
		ImageCache.Options cacheOptions = new ImageCache.Options(getContext(), "s_i");
		cacheOptions.cacheEnabled = false;

		imageLoader = new ImageLoader(getContext(), containerWidth, containerHeight);
		imageLoader.setup(null, cacheOptions);
		waitForContainerSize(containerView);
	}

	private void addAdLabel() {
		BorderTextView tagView = new BorderTextView(getContext());
		LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tagParams.addRule(ALIGN_PARENT_LEFT);
		tagParams.addRule(ALIGN_PARENT_BOTTOM);
		tagView.setText("广告");
		tagView.setGravity(Gravity.CENTER);
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		addView(tagView, tagParams);
	}

	/**
	 * Returns null for an empty response, for JSON lacking a non-null id or imgurl, or on any
	 * JSONException. The mapping as it stands: id goes to url, imgurl to title (the address later
	 * loaded as the image), iurl to imageUrl (the base of the exposure and click hits), t to
	 * clickUrl, e to type and pkg to packageName.
	 */
	final SplashAdInfo parseAdInfo(String responseData) {

		SplashAdInfo ad = null;

		if (!TextUtils.isEmpty(responseData)) {
			try {
				JSONObject object = new JSONObject(responseData);
				if (!object.isNull("id") && !object.isNull("imgurl")) {
					ad = new SplashAdInfo();
					ad.url = object.getString("id");
					ad.title = object.getString("imgurl");

					if (!object.isNull("time")) {
						// time is in seconds, so 3 becomes 3000 ms; a missing time gives 5000 ms.
						ad.expireTime = object.getInt("time") * 1000;
					} else {
						ad.expireTime = 5000;
					}

					String imageUrl = null;
					if (!object.isNull("iurl")) {
						imageUrl = object.getString("iurl");
					}
					ad.imageUrl = imageUrl;

					if (!object.isNull("t")) {
						ad.clickUrl = object.getString("t");
					}
					if (!object.isNull("e")) {
						ad.type = object.getInt("e");
					}
					if (!object.isNull("pkg")) {
						ad.packageName = object.getString("pkg");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				// a partly parsed ad is not returned
				ad = null;
			}

		}

		return ad;
	}

	private void waitForContainerSize(final ViewGroup containerView) {
		// A zero size means the container has not been laid out yet, so the size is taken from the
		// first layout pass that yields a positive width and height.
		if (containerView.getWidth() <= 0 || containerView.getHeight() <= 0) {
			ViewTreeObserver vto = containerView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@TargetApi(16)
				@Override
				public void onGlobalLayout() {

					try {
						int width = containerView.getWidth();
						int height = containerView.getHeight();
						// Returning keeps the listener registered, so the next layout pass tries
						// again.
						if (width <= 0 || height <= 0) {
							return;
						}

						if (width >= 0 && height >= 0) {
							containerWidth = width;
							containerHeight = height;
							imageLoader.setContainerSize(containerWidth, containerHeight);
							Logger.logDebug("%s computeContainerSize > Width = %s,Height = %s", "EsSplashAdView",
									containerWidth, containerHeight);
						}

						// The listener is removed once a nonzero size is applied, so the size is only
						// applied once. removeOnGlobalLayoutListener exists from API 16; older levels only
						// have the deprecated name.
						if (ActivityUtils.isJellyBeanOrLater()) {
							containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							containerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		} else {
			imageLoader.setContainerSize(containerView.getWidth(), containerView.getHeight());
		}

	}

	/**
	 * With no listener nothing is added or shown. The image view is added first so the timer and
	 * labels added afterwards draw over it.
	 */
	final void processImageLoadBack(RecyleImageView adImageView, boolean loadSuccess) {
		Logger.logDebug("%s processImageLoadBack > load image = %s", "EsSplashAdView", loadSuccess);
		if (listener != null) {
			if (loadSuccess) {
				// 1. add image view
				addView(adImageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

				// 2. add timer view
				addTimerButton();

				// 3. add click event
				setClickEvent();
				listener.onShowAd();
				// The exposure hit is sent only after the ad is on screen and onShowAd has run.
				sendExposeRequest();
			} else {
				listener.onNoAd("REQUEST_IMAGE_FAIL");
			}
		}
	}

	/**
	 * Needs adInfo set; loadAd calls it only after a successful parse and while not destroyed.
	 */
	final void loadAdImage() {
		Logger.logDebug("%s processAdData > IsDestroy = %s ", "EsSplashAdView", destroyed);
		// 1. load ad image
		if (imageLoader == null) {
			return;
		}

		adImageView = new RecyleImageView(getContext());
		adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		adImageView.setCallBack(new ImageLoadCallback() {

			@Override
			public void onImageLoaded(boolean result) {
				// Marked loaded before the destroyed check, so a later destroy releases the loader
				// directly.
				imageLoaded = true;
				Logger.logDebug("%s processAdData - loadImage > load image = %s", "EsSplashAdView", result);
				// If destroy ran while the image was loading, it deferred the release, so this
				// callback frees the loader and shows nothing.
				if (!destroyed) {
					// 图片加载返回
					processImageLoadBack(adImageView, result);
				} else {
					//容器已经销毁
					if (imageLoader != null) {
						imageLoader.release();
						imageLoader = null;
					}
					Logger.logDebug("%s processAdData - loadImage > SplashView destroy,so do nothing", "EsSplashAdView");
				}
			}
		});
		// Cleared just before the request so that a destroy during the load leaves the release to
		// the callback or the delayed task.
		imageLoaded = false;
		// title holds the imgurl value from the response.
		imageLoader.loadImage(adInfo.title, adImageView);
	}

	//*********************************
	// 添加计时Button *
	//*********************************
	private void addTimerButton() {
		int btnWidth = ActivityUtils.dp2px(getContext(), 70);
		int btnHeight = ActivityUtils.dp2px(getContext(), 30);
		LayoutParams timerButtonParams = new LayoutParams(btnWidth, btnHeight);
		timerButtonParams.addRule(ALIGN_PARENT_RIGHT);
		int margin = ActivityUtils.dp2px(getContext(), 15);
		timerButtonParams.setMargins(0, margin, margin, 0);
		// Countdown in whole seconds: expireTime 5000 gives 5, and integer division drops any
		// remainder, so 2500 gives 2.
		timerButton = new TimerButton(getContext(), skipEnabled, (int) ((long) adInfo.expireTime / 1000), btnWidth,
				btnHeight);
		timerButton.setTimerButtonCallBack(new TimerCallback() {

			@Override
			public void onTimerEnd(TimerButton timerButton) {
				//倒计时执行完。
				Logger.logDebug("%s EndTimerView > Timer end ", "EsSplashAdView");
				if (listener != null) {
					listener.onDismissAd();
				}
			}

			@Override
			public void onTimerSkip(TimerButton timerButton) {
				//跳过按钮被点击。
				Logger.logDebug("%s ClickSkipTimerView > Timer skip ", "EsSplashAdView");
				// Only the skip path reports a statistics event; a natural end just dismisses.
				StatisticsReporter.reportEvent(1, 10, adSpaceId);
				if (listener != null) {
					listener.onDismissAd();
				}
			}
		});
		addView(timerButton, timerButtonParams);
		addAdLabel();

		// Type 0 gets no action label, and setClickEvent likewise installs no click handler for
		// type 0.
		if (adInfo.type != 0) {
			addActionLabel();
		}
	}

	private void addActionLabel() {
		TextView label = new TextView(getContext());
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		// Text by type: 1 view, 2 open or download, 3 call. Any other nonzero type keeps an empty
		// label that still draws its dark background.
		if (adInfo.type == 1) {
			label.setText("点击查看>>");
		} else if (adInfo.type == 2) {

			// Open is offered only when a package name is given and the package manager has a
			// launch intent for it.
			if (!TextUtils.isEmpty(adInfo.packageName)
					&& getContext().getPackageManager().getLaunchIntentForPackage(adInfo.packageName) != null) {
				label.setText("点击打开");
			} else {
				label.setText("点击下载>>");
			}
		} else if (adInfo.type == 3) {
			label.setText("点击拨打>>");
		}

		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);

		LayoutParams labelParams = new LayoutParams(ActivityUtils.dp2px(getContext(), 100), ActivityUtils.dp2px(getContext(),
				30));
		labelParams.addRule(ALIGN_PARENT_RIGHT);
		labelParams.addRule(ALIGN_PARENT_BOTTOM);
		int margin = ActivityUtils.dp2px(getContext(), 10);
		labelParams.setMargins(0, 0, margin, margin);
		label.setLayoutParams(labelParams);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#B4000000"));
		// The radius is in pixels, not dp.
		bg.setCornerRadius(20);
		if (ActivityUtils.isJellyBeanOrLater()) {
			label.setBackground(bg);
		} else {
			label.setBackgroundDrawable(bg);
		}

		addView(label, labelParams);

	}

	//*********************************
	// 设置点击广告事件 *
	//*********************************
	private void setClickEvent() {
		Logger.logDebug("%s setClickEvent > ", "EsSplashAdView");
		// Without a click URL, or with type 0, no handler is set and taps on the ad do nothing.
		if (!TextUtils.isEmpty(adInfo.clickUrl) && adInfo.type != 0) {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.logDebug("%s setClickEvent - onClick > ", "EsSplashAdView");
					// The countdown is stopped first so onTimerEnd cannot dismiss the ad while the
					// click action runs.
					if (timerButton != null) {
						timerButton.stop();
					}
					sendClickRequest();

					// Extra values for the click action; type 2 adds the ad space, ad id, package
					// name and the iurl value.
					Map<String, String> map = new HashMap<String, String>();
					map.put("apk_adType", String.valueOf(10));

					if (adInfo.type == 2) {
						map.put("apk_publisherId", adSpaceId);
						map.put("apk_platformId", String.valueOf(1));
						map.put("apk_adId", adInfo.url);
						map.put("apk_pkNname", adInfo.packageName);
						map.put("apk_activate_url", adInfo.imageUrl);
					}

					// 类型1在应用内浏览器中打开,其余交给点击行为处理。
					if (adInfo.type == 1) {
						Context context = getContext();
						// Type 1 opens the browser overlay only when hosted in an Activity with a
						// content view; otherwise nothing opens, but onAdClick still fires.
						if (context instanceof Activity) {
							ViewGroup container = (ViewGroup) (((Activity) context).findViewById(android.R.id.content));
							if (container != null) {
								EsSplashAdBrowserView m = new EsSplashAdBrowserView((Activity) context, adInfo.clickUrl);
								// The splash is dismissed when the browser overlay closes, not at
								// the click.
								m.setOnDismissListenerForSplash(new EsSplashAdBrowserView.OnDismissListener() {

									@Override
									public void onDismiss(EsSplashAdBrowserView adBrowserView) {
										if (listener != null) {
											listener.onDismissAd();
										}
									}
								});

								container.addView(m, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT));
							}
						}
					} else {
						// Every other type goes to ClickActions with the parsed click URL and the
						// map.
						ClickActions.create(adInfo.type, 2).handle(getContext(),
								Uri.parse(adInfo.clickUrl), map);
					}

					if (listener != null) {
						listener.onAdClick();
					}

					// Type 2 dismisses the splash one second after the click.
					if (adInfo.type == 2 && listener != null) {
						postDelayed(new Runnable() {

							@Override
							public void run() {
								if (listener != null) {
									listener.onDismissAd();
								}
							}
						}, 1000);

					}
				}
			});
		}
	}

	//****************************
	// 发送曝光请求。 *
	//****************************
	private void sendExposeRequest() {
		Logger.logDebug("%s sendExposeRequest > ", "EsSplashAdView");
		// Appends &m=1 to the iurl value, so that value must already carry a query string; with no
		// iurl nothing is sent.
		if (!TextUtils.isEmpty(adInfo.imageUrl)) {
			new HttpRequest(adInfo.imageUrl + "&m=1", null).executeRequest();
		}
	}

	//****************************
	// 发送点击请求。 *
	//****************************
	final void sendClickRequest() {
		Logger.logDebug("%s sendClickRequest > ", "EsSplashAdView");
		// Same base as the exposure hit, marked with m=2.
		if (!TextUtils.isEmpty(adInfo.imageUrl)) {
			new HttpRequest(adInfo.imageUrl + "&m=2", null).executeRequest();
		}
	}

	/**
	 * Runs at most once because of the destroyed flag, and also on detach. While an image load is
	 * pending, the release is left to the image callback, with a 10 s delayed task as a fallback;
	 * whichever runs first nulls the loader and the other finds it null.
	 */
	public void destroy() {
		Logger.logDebug("%s destroy > Destroy = %s,Splash Ad Image load back %s", "EsSplashAdView", destroyed,
				imageLoaded);
		if (!destroyed) {
			destroyed = true;
			if (imageLoaded) {
				if (imageLoader != null) {
					imageLoader.release();
					imageLoader = null;
				}
			} else {
				//如果图片还没返回
				postDelayed(new Runnable() {

					@Override
					public void run() {
						if (imageLoader != null) {
							imageLoader.release();
							imageLoader = null;
						}
					}
				}, 10 * 1000);
			}
		}
	}

	/**
	 * The response either loads the image or reports onNoAd, except that a valid ad arriving after
	 * destroy is dropped silently.
	 */
	public void loadAd() {
		Logger.logDebug("%s loadAd > ", "EsSplashAdView");

		new HttpRequest("https://adserver.example/splashad", new AdListener2() {

			@Override
			public void processResponse(String responseData) {
				Logger.logDebug("%s loadAd Response > %s", "EsSplashAdView", Logger.toSafeString(responseData));
				// 1.parse ad data
				if (!TextUtils.isEmpty(responseData)) {
					adInfo = parseAdInfo(responseData);
				}

				if (adInfo == null || TextUtils.isEmpty(adInfo.title)) {
					// 1.2 response ad data is illegal.
					Logger.logDebug("%s loadAd > Parse ad fail", "EsSplashAdView");
					if (listener != null) {
						// An empty body means no ad; a non-empty body that fails to parse or has
						// no image address is a parse error.
						if (TextUtils.isEmpty(responseData)) {
							listener.onNoAd("REQUEST_NO_AD");
						} else {
							listener.onNoAd("REQUEST_PARSE_DATA_ERROR");
						}
					}
				} else if (!destroyed) {
					//容器未销毁,加载图片
					loadAdImage();
				}
			}

			@Override
			public void processError(String responseData, Throwable error) {
				if (listener != null) {
					listener.onNoAd("REQUEST_HTTP_ERROR");
				}
			}

		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AdParams.getInstance().getRequestParams();
				// adSpaceId must contain an underscore: "12_34" sends muid 12 and mmid 34, and
				// without one strSpace[1] throws.
				String[] strSpace = adSpaceId.split("_");
				params.put("muid", strSpace[0]);
				params.put("mmid", strSpace[1]);

				return params;
			}

		}.executeRequest();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the view from its window releases the loader through destroy.
		destroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
