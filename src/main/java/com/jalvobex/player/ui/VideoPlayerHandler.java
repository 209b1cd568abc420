/*
 * Turns the player's integer message codes into actions on a VideoActivity that is held weakly, on
 * the handler's looper thread. Code 0 picks the next ad URL or the feature URI, can route an
 * online feature through a local HTTP proxy by writing a serialized PlayeProxyBean to the cache
 * directory, and opens it. Codes 2, 3 and 6 react to success, failure and completion by advancing
 * adIndex, reopening, playing the next episode, looping or finishing. Code 11 starts a
 * once-per-second 12 poll that 13 cancels, and 706 ticks the ad progress while an ad plays. The
 * subtitle cases 600 and 601 share the fields data, oldType and bm between messages.
 */
package com.jalvobex.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.PlayeProxyBean;
import com.jalvobex.bean.VideoDetailEpisodeListBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 播放器回调handler
 */
public class VideoPlayerHandler extends Handler {

	/**
	 * Holding the activity weakly lets it be collected; every message is dropped once get()
	 * returns null or the activity is finishing.
	 */
	private final WeakReference<VideoActivity> mActivityReference;

	public VideoPlayerHandler(VideoActivity act) {
		mActivityReference = new WeakReference<VideoActivity>(act);
	}

	/**
	 * Overwritten at the start of every handleMessage call and read only by the subtitle cases.
	 */
	Bundle data;
	/**
	 * Size of the cached bitmap bm; a 601 message with a different sub_width or sub_height
	 * allocates a new one.
	 */
	int width = 0, height = 0;

	byte[] pixels;
	String text;

	/**
	 * Reused across 601 messages, so a same-size subtitle frame only copies pixels instead of
	 * allocating a bitmap.
	 */
	Bitmap bm = null;

	// 当前字幕类型：600 文字，601 图片
	int oldType = 600;

	/**
	 * Held while case 0 tests and sets mOpened, so a repeated open message that arrives while
	 * mOpened is true does nothing.
	 */
	Object mOpenLock = new Object();// 打开锁

	/**
	 * 检测广告,并判断是否已经播放完成
	 */
	private boolean checkAdPlayOver(VideoActivity mActivity) {
		// Returns true when ads are enabled (hasAd 1) and adIndex still points inside a non-empty
		// adUrlList; with 3 URLs, adIndex 2 gives true and adIndex 3 gives false.
		return mActivity
				.hasAd == 1
				&& mActivity.adUrlList != null
				&& !mActivity.adUrlList.isEmpty()
				&& mActivity.adIndex < mActivity.adUrlList.size();
	}

	@SuppressLint("SimpleDateFormat")
	private Uri playOnline(VideoActivity mActivity, Uri url) {
		// Rewrites the URL only when the history bean has both proxy keys and proxy params;
		// otherwise the given url comes back unchanged.
		if (mActivity.historybean.httpProxyKeys != null
				&& mActivity.historybean.httpProxyKeys.size() > 0) {

			StringBuffer sb0 = new StringBuffer();
			for (String key0 : mActivity.historybean.httpProxyKeys) {
				sb0.append(key0 + ",");
			}
			String keys = sb0.toString();
			// Drops the trailing comma, so keys [a, b] become "a,b".
			keys = keys.substring(0, keys.length() - 1);
			if (mActivity.historybean.httpProxyParams != null
					&& mActivity.historybean.httpProxyParams.size() > 0) {

				// The bean carries the real URL, the joined keys, the web type and every proxy
				// param, for the local server to read.
				PlayeProxyBean bean = new PlayeProxyBean();
				bean.url = url.toString();
				bean.httpProxyKeys = keys;
				bean.type = mActivity.historybean.webType;
				for (String key : mActivity.historybean.httpProxyParams
						.keySet()) {
					bean.params
							.put(key, mActivity.historybean.httpProxyParams
									.get(key));
				}

				Date dt = new Date();
				SimpleDateFormat matter1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String nowTime = matter1.format(dt);
				bean.time = nowTime;
				Logger.info("parse_new", "player time" + nowTime);
				// Fixed path in the cache directory, deleted first so the file holds only this
				// bean.
				String fileName = mActivity.getCacheDir() + "/proxy.temp";
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fos = null;
				try {
					file.createNewFile();

					fos = new FileOutputStream(file);
					// Java serialization needs PlayeProxyBean to be Serializable; any exception is
					// printed, and the URL is still rewritten below.
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(bean);
					oos.close();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				SharedPreferences spth = ProApplication.getInstance()
						.getSharedPreferences("httpserver_info",
								Context.MODE_PRIVATE);
				String ip = spth.getString("ip", "");
				int port = spth.getInt("port", 2222);
				Uri u = Uri.parse("http://" + ip + ":" + String.valueOf(port));
				url = u;
			}

		}
		return url;
	}

	/**
	 * Processing message events.
	 */
	@SuppressLint({ "SimpleDateFormat", "RtlHardcoded" })
	@Override
	public void handleMessage(Message msg) {

		VideoActivity mActivity = mActivityReference.get();

		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		// Kept in a field so the subtitle cases can read the message extras.
		data = msg.getData();

		switch (msg.what) {
		case 0: {// 打开视频（广告或正片）
			try {
				synchronized (mOpenLock) {
					// Runs only once the player service exists; setting mOpened before open()
					// makes any further 0 message a no-op.
					if (!mActivity.mOpened.get()
							&& mActivity.mPlayerService != null) {
						mActivity.mOpened.set(true);
						mActivity.isLoading = true;
						mActivity.mPlayerService
								.setCallback(mActivity);
						
						if (mActivity.mVideoView != null) {
							mActivity.mPlayerService
									.setDisplay(mActivity.mVideoView
											.getHolder());
						}
						
						boolean palyAd = false;
						
						// Picks an ad only in ad mode with adIndex inside adUrlList; 2 ads with
						// adIndex 2 fall through to the feature film.
						if (mActivity.adIsPlaying() 
								&& mActivity.adUrlList != null
								&& !mActivity.adUrlList.isEmpty()
								&& mActivity.adIndex < mActivity.adUrlList.size()) {
							palyAd = true;
						} 
						Logger.info("播放器", "act.adIsPlaying() =" + mActivity.adIsPlaying());
						if(mActivity.adUrlList != null) {
							Logger.info("播放器", "palyAd=" + palyAd + "    adplayerover=" + mActivity.isAdplayover
									+ "    adIndex=" + mActivity.adIndex + "   adlist.size=" + mActivity.adUrlList.size());
						}
						
						Uri mTempUri = null;
						
						if (palyAd) {
							mTempUri = Uri.parse(mActivity.adUrlList
									.get(mActivity.adIndex));
							mActivity.isPlayFeatureFilm = false;
						} else {
							mActivity.isPlayFeatureFilm = true;
							mTempUri = mActivity.mUri;
							// The proxy rewrite applies only to online playback (offlineType 0)
							// with isHttpProxy set.
							if (mActivity.historybean != null && mActivity.historybean.offlineType == 0) {
								if (mActivity.historybean.isHttpProxy) {
									mTempUri = playOnline(mActivity, mTempUri);
								}
							}
						}
						
						Logger.info("播放器", "mTempUri:" + mTempUri.toString());
						
						// Opens at the activity's start position with its hardware-decoder flag;
						// the activity receives the callbacks.
						mActivity.mPlayerService.open(mTempUri, mActivity
								.getStartPosition(), mActivity,
								mActivity.mIsHWCodec);
					}
				}
			} catch (Exception e) {

				// Any exception in the open sequence is printed and not rethrown.
				e.printStackTrace();
			}
			return;
		}
		case 1: {// 显示加载提示
			mActivity.mVideoLoadingText.setText(2131165259);
			mActivity.mVideoLoadingLayout.setVisibility(View.VISIBLE);
			break;
		}
		// Runs only with a player service: hides the loading views, starts playback and attaches
		// the controller.
		case 2: {// 播放成功后的操作
			if (mActivity.mPlayerService != null) {
				Logger.info("播放器", "播放成功    adplay=" + mActivity.adIsPlaying());
				mActivity.loadVPlayerPrefs();
				mActivity.setVideoLayout();
				mActivity.rl_loading.setVisibility(View.GONE);
				mActivity.mVideoLoadingLayout.setVisibility(View.GONE);
				mActivity.isLoading = false;
				mActivity.mPlayerService.start();

				mActivity.attachMediaController();

				// During an ad, touch is off, the popup shows at the top right, the 706 ticker
				// starts, and adIndex moves on so the next open picks the following URL.
				if (mActivity.adIsPlaying()) {
					mActivity.mMediaController.setIsListenTouchEvent(false);
					if(mActivity.mPop != null && !mActivity.mPop.isShowing()){
						mActivity.mPop.showAtLocation(mActivity.mViewRoot, Gravity.TOP | Gravity.RIGHT, 20, 20);
					}
					
					sendEmptyMessage(706);
					mActivity.adIndex++;
				} else {
					// For the feature, touch is back on and realBuffer makes later 11 messages
					// count stalls; success is reported only for online playback.
					mActivity.mIsChooseDefOrEpisode = false;
					mActivity.mMediaController.setIsListenTouchEvent(true);
					mActivity.mMediaController.realBuffer = true;
					if(mActivity.mContext !=null&&mActivity.historybean!=null){
						if(mActivity.historybean.offlineType==0){
							StatisticalUtil.getInstance(mActivity.mContext).reportPlaySuccess(mActivity.historybean,mActivity.mIsBackUpURL);
						}
					}
				
				}

			}

			break;
		}
		case 3: {// 打开失败
			Logger.info("播放器", "播放失败    adplay=" + mActivity.adIsPlaying());
			mActivity.mVideoLoadingLayout.setVisibility(View.GONE);
			// Stops the ad progress ticker before deciding what to do next.
			removeMessages(706);

			// An ad failing at or past the last index ends ads; otherwise the next ad is tried.
			// With 3 ads, a failure at adIndex 1 moves to 2, and at 2 it ends. Either way
			// releseVideo2play reopens.
			if (mActivity.adIsPlaying()) {
				// 如果播放过程中，剩最后一片，如果出错就结束广告。
				if (mActivity.adIndex >= mActivity.adUrlList.size() - 1) {
					// 结束广告,并给标志
					mActivity.isAdplayover = true;
				} else {
					mActivity.adIndex++;
				}
				mActivity.releseVideo2play();
				if (mActivity.mPop != null && mActivity.mPop.isShowing()) {
					mActivity.mPop.dismiss();
				}
			} else {
				// A feature failure finishes with -7 and reports the failure, here without the
				// online-only check used on success.
				mActivity.releseAdBeanValue();
				mActivity.resultFinish(-7);
				if(mActivity.mContext!=null&&mActivity.historybean!=null){
					StatisticalUtil.getInstance(mActivity.mContext).reportPlayFail(mActivity.historybean,mActivity.mIsBackUpURL);
				}
			}

			break;
		}

		case 4: {// 重新初始化显示界面
			if (mActivity.mVideoView != null) {
				// The view is hidden and shown again before initialize re-creates its display.
				mActivity.mVideoView.setVisibility(View.GONE);
				mActivity.mVideoView.setVisibility(View.VISIBLE);
				mActivity.mVideoView.initialize(mActivity, mActivity, false);
			}
			break;
		}
		case 5: {
			mActivity.loadVPlayerPrefs();
			break;
		}

		case 6: {// 播放完成
			// Auto-next defaults to true when the setting is absent.
			boolean allow_automatic_next = SettingPrefs.getBoolean(
					"allow_automatic_next", true);

			// An ad ended and another remains: stop the ticker and reopen through
			// releseVideo2play.
			if (mActivity.adIsPlaying() && checkAdPlayOver(mActivity)) {
				removeMessages(706);
				mActivity.isAdplayover = false;
				mActivity.releseVideo2play();
			} else {
				// The last ad ended: clear the ad values, mark ads over and reopen, which now
				// picks the feature.
				if (mActivity.adIsPlaying()) {
					// 结束广告,并给标志
					mActivity.releseAdBeanValue();
					mActivity.isAdplayover = true;
					if (mActivity.mPop != null && mActivity.mPop.isShowing()) {
						removeMessages(706);
						mActivity.mPop.dismiss();
					}
					mActivity.releseVideo2play();
				} else {
					// The feature ended: play the next item when downloads exist or mHasNext is
					// set, both only if auto-next is allowed.
					if (mActivity.historybean != null) {
						if (mActivity.downloads != null
								&& mActivity.downloads.size() > 0
								&& allow_automatic_next) {
							mActivity.autoPlayNext();
						} else if (mActivity.mHasNext && allow_automatic_next) {
							// mLoopCount is compared before it is decremented: 2 restarts and
							// becomes 1, then 1 finishes with -1; 0 never finishes here and always
							// restarts.
							mActivity.autoPlayNext();
						} else if (mActivity.mLoopCount != 0
								&& (mActivity.mLoopCount--) <= 1) {
							mActivity.resultFinish(-1);
						} else if (mActivity.mPlayerService != null) {
							// 循环播放：从头开始
							mActivity.mPlayerService.start();
							mActivity.mPlayerService
									.seekToFraction(0.0f);
						}
					} else {
						// Without a history bean, completion always finishes with -1.
						mActivity.resultFinish(-1);
					}
				}
			}
			break;
		}

		// 缓冲
		case 11: {
			// Play type 1 hides the loader; type 0 shows it only when a history bean exists.
			if (mActivity.mPlayType == 1) {
				mActivity.mVideoLoadingLayout.setVisibility(View.GONE);
			} else if (mActivity.mPlayType == 0) {
				if (mActivity.historybean != null) {
					// 显示缓冲布局
					mActivity.mVideoLoadingLayout.setVisibility(View.VISIBLE);
					// Each real stall counts, and the fourth in a row (count above 3) prompts the
					// user and resets the count.
					if (mActivity.mMediaController.realBuffer) {
						mActivity.mBufferCount++;
						if (mActivity.mBufferCount > 3) {
							mActivity.mMediaController.prompt();
							ToastUtils.showShortCached("播放有点卡哦，请尝试切换其他来源");
							mActivity.mBufferCount = 0;
						}
					}
					if (mActivity.adIsPlaying()) {
						mActivity.mMediaController.setIsListenTouchEvent(false);
					} else {
						mActivity.mMediaController.setIsListenTouchEvent(true);
					}
				}
			}
			// Starts the 12 progress poll one second later; realBuffer is set so the following
			// stalls count.
			sendEmptyMessageDelayed(12, 1000);
			mActivity.mMediaController.realBuffer = true;
			mActivity.toPlayVideo(false);
			break;
		}
		case 12: {// 缓冲进度
			// At 100 percent the loaders are hidden and the poll is not rescheduled. Below that
			// the text and speed update and the poll repeats. A missing service stops it.
			if (mActivity.mPlayerService != null
					&& mActivity.mPlayerService.getBufferProgress() >= 100) {
				mActivity.mVideoLoadingLayout.setVisibility(View.GONE);
				mActivity.rl_loading.setVisibility(View.GONE);
			} else if (mActivity.mPlayerService != null) {
				mActivity.mVideoLoadingText.setText(mActivity.getString(
						2131165267, (int) mActivity.mPlayerService
								.getBufferProgress()));
				mActivity.mVideoLoadingSpeed.setText(String
						.format("%dkb/s", mActivity.mSpeedKB));
				sendEmptyMessageDelayed(12, 1000);
				mActivity.toPlayVideo(false);
			}
			break;
		}
		case 13: {// 缓冲结束
			// Cancels the pending 12 poll so it cannot show the loader again after buffering ends.
			removeMessages(12);
			mActivity.mVideoLoadingLayout.setVisibility(View.GONE);
			mActivity.rl_loading.setVisibility(View.GONE);
			if (mActivity.mMediaController != null) {
				if (mActivity.adIsPlaying()) {
					mActivity.mMediaController.setIsListenTouchEvent(false);
				} else {
					mActivity.mMediaController.setIsListenTouchEvent(true);
				}
			}
			// Resumes playback only if the service reports it is not already active.
			if (mActivity.mPlayerService != null
					&& !mActivity.mPlayerService.isPlaybackActive()) {
				mActivity.toPlayVideo(true);
			}
			break;
		}

		case 21: {// 显示加载提示
			mActivity.mVideoLoadingText.setText(2131165268);
			mActivity.mVideoLoadingLayout.setVisibility(View.VISIBLE);
			break;
		}

		case 22: {// 关闭完成
			mActivity.mCloseComplete = true;
			break;
		}
		case 201: {// 剧集列表获取成功
			if (msg.obj != null) {
				VideoDetailEpisodeListBean bean = (VideoDetailEpisodeListBean) msg.obj;
				// Accepted only with code 200 and a non-empty episode list.
				if (bean != null && bean.code == 200 && bean.episodes != null
						&& bean.episodes.size() > 0) {
					mActivity.setNextVisibility();
					mActivity.episodeBeanList = bean.episodes;
					if (mActivity.historybean != null && mActivity.episodeBeanList != null && mActivity.episodeBeanList.size() > 0) {
						// The total episode count is taken from the num of the first entry.
						mActivity.historybean.totalEpisodes = mActivity.episodeBeanList.get(0).num;
						// resetBean gets an entity whose num equals the history num (both
						// non-zero). With an empty history name, every entity goes to resetBean in
						// turn. Otherwise the first number in the name is matched, so a name
						// containing 12 matches episode 12.
						for (VideoEpisodeBean entity : mActivity.episodeBeanList) {
							if (mActivity.historybean.num != 0
									&& entity.num != 0
									&& mActivity.historybean.num == entity.num) {
								mActivity.resetBean(entity);
							} else if(TextUtils.isEmpty(mActivity.historybean.name)){
								mActivity.resetBean(entity);
							}  else {
								Integer num = CommonUtils.extractFirstNumber(mActivity.historybean.name);
								if (num != null && num == entity.num) {
									mActivity.resetBean(entity);
								}
							}
						}
					}
				}
			}
			break;
		}
		case 404: {// 剧集列表获取失败
			Logger.error("zq", "getEpisodeList error");
			break;
		}

		case 600: {// 文字字幕
			if (data != null) {
				// The views are swapped only when the subtitle type changes; a missing text shows
				// as empty and is trimmed.
				if (oldType != msg.what) {
					mActivity.mSubtitleImage.setVisibility(View.GONE);
					mActivity.mSubtitleText.setVisibility(View.VISIBLE);
					oldType = 600;
				}
				text = data.getString("sub_text");
				if (text == null) {
					text = "";
				}
				mActivity.mSubtitleText.setText(text.trim());
			}
			break;
		}
		case 601: {// 图片字幕
			if (data != null) {
				if (oldType != msg.what) {
					mActivity.mSubtitleText.setVisibility(View.GONE);
					mActivity.mSubtitleImage.setVisibility(View.VISIBLE);
					oldType = 601;
				}

				pixels = data.getByteArray("sub_pixels");
				// A bitmap is allocated when none exists or the size changed. The pixel array is
				// copied as raw ARGB_8888 bytes, so a 100x20 frame needs at least 8000 bytes.
				if (bm == null || width != data.getInt("sub_width")
						|| height != data.getInt("sub_height")) {
					width = data.getInt("sub_width");
					height = data.getInt("sub_height");
					bm = Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_8888);
				}

				if (pixels != null) {
					bm.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
				}

				mActivity.mSubtitleImage.setImageBitmap(bm);
			}
			break;
		}
		
		//显示广告的播放进度
		case 706: {
			// Shows whole seconds and aligns the next tick to the next second boundary: at 2300 ms
			// it shows 2 and ticks again in 700 ms. The ticker stops once no ad is playing.
			if(mActivity.adIsPlaying()) {
				long calytime = mActivity.getCurrentPosition();
				
				mActivity.setAdProgress((int) (calytime / 1000));
				sendEmptyMessageDelayed(706, 1000 - calytime % 1000);
			}
			break;
		}
		
		case 8002: {// 下载动画开始
			if (mActivity.mMediaController != null && mActivity.mMediaController.btn_download != null) {
				// The getBackground cast assumes the new background resource is an
				// AnimationDrawable.
				mActivity.mMediaController.btn_download.setBackgroundResource(2130968583);
				AnimationDrawable mAnimationDrawable = (AnimationDrawable) mActivity.mMediaController.btn_download.getBackground();
				mAnimationDrawable.start();
			}
			break;
		}
		case 8003: {// 下载动画停止
			if (mActivity.mMediaController != null && mActivity.mMediaController.btn_download != null) {
				// Replaces the animated background with a static one, which ends the animation.
				mActivity.mMediaController.btn_download.setBackgroundResource(2130837602);
			}
			break;
		}
		}
	}

}
