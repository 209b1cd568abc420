/*
 * Receives the player's lifecycle callbacks and mirrors them onto the activity's views and control
 * panel. It also turns load failures and errors into a LoadFailureTask run on the UI thread. The
 * activity's loading flag is set when loading starts and cleared on success or failure; onResume
 * reads it. The control panel is built on the first item change, so the other callbacks check it
 * for null. Both completion and app-play end finish the activity.
 */
package com.jalvobex.sohuplayer;

import android.view.View;

import com.jalvobex.R;
import com.jalvobex.sohuplayer.control.ControllerWindow;
import com.jalvobex.sohuplayer.control.LiveControllerWindow;
import com.jalvobex.sohuplayer.control.LocalControllerWindow;
import com.valsaro.api.DownloadInfo;
import com.valsaro.api.SohuDownloadManager;
import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuPlayerMonitor;

import java.util.ArrayList;

final class PlayerMonitorAdapter extends SohuPlayerMonitor {

	final SohuPlayerActivity activity;

	PlayerMonitorAdapter(SohuPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAppPlayStart() {
		// nothing to be done here
	}
	@Override
	public final void onAppPlayOver() {
		// Takes the builder's vid if it is nonzero. Otherwise it falls back to the vid of the
		// download task named by the builder's task id; 0 means neither source gave one.
		long taskVid = 0;
		if (activity.itemBuilder.getVid() != 0) {
			taskVid = activity.itemBuilder.getVid();
		} else {
			if (activity.itemBuilder.getTaskInfoId() != 0) {
				DownloadInfo info = SohuDownloadManager.getInstance().getTaskById(activity.itemBuilder.getTaskInfoId());
				if (null != info) {
					taskVid = info.getVid();
				}
			}
		}
		// With no id the activity just closes. Otherwise a history request for that single id is
		// sent first, with AppHistoryCallback receiving the answer.
		if (taskVid == 0) {
			activity.finish();
		} else {
			ArrayList<Long> vidList = new ArrayList<Long>();
				vidList.add(taskVid);
				SohuPlayVideoByApp.requestSohuAppHistory(vidList, new AppHistoryCallback(this), activity);
			activity.finish();
		}

	}
	@Override
	public final void onBuffering(int arg0) {
		// The spinner shows for every buffering value except exactly 100; for example 99 shows it
		// and 100 hides it.
		activity.progressBar.setVisibility(arg0 == 100 ? View.GONE : View.VISIBLE);
		super.onBuffering(arg0);
	}
	@Override
	public final void onComplete() {
		activity.finish();
        super.onComplete();
	}
	@Override
	public final void onDefinitionChanged() {
		if (null != activity.controlPanel) {
			activity.controlPanel.updateDefinitionText();
		}
		super.onDefinitionChanged();
	}
	@Override
	public final void onError(SohuPlayerError arg0) {
		// Internal and network errors get their own messages, and every other kind keeps the
		// generic play-failure text. Passing true for playOnConfirm and no failure kind makes the
		// dialog offer retry.
		int errorTextId = R.string.playfail;
		switch (arg0) {
		case INTERNAL:
			errorTextId = R.string.player_internal_error;
			break;
		case NETWORK:
			errorTextId = R.string.putinworld;
			break;
		default:
			break;
		}
		activity.runOnUiThread(new LoadFailureTask(activity, false, null, true, errorTextId));
		super.onError(arg0);
	}
	@Override
	public final void onLoadFail(SohuPlayerLoadFailure arg0) {
		// Cleared even when the activity is finishing, so onResume no longer treats the load as
		// pending.
		activity.loading = false;
		boolean finishWhenConfirm = false;
		boolean playWhenConfirm = false;
		int errorTextId = R.string.link_error;;
		// Once the activity is finishing, no dialog is queued and the superclass is not called.
		if (activity.isFinishing() == false) {
			// A permission failure finishes the activity on confirm, and IP and mobile limits get
			// a confirm-only dialog. The rest offer retry. OTHER keeps the link-error text, while
			// the previous and next failures make the dialog listener step in that direction
			// instead of retrying.
			switch (arg0) {
			case APP_PERMISSION:
				finishWhenConfirm = true;
				errorTextId = R.string.appperssmission;
				break;
			case IP_LIMIT:						
				errorTextId = R.string.ip_is_block;
				break;
			case MOBILE_LIMIT:						
				errorTextId = R.string.moblie_block;
				break;
			case NEXT_NOT_EXIST:						
				playWhenConfirm = true;
				errorTextId = R.string.no_next_video;
				break;
			case OTHER:
				playWhenConfirm = true;
				break;
			case PREVIOUS_NOT_EXIST:						
				playWhenConfirm = true;
				errorTextId = R.string.no_previous_video;
				break;
			case UNREACHED:
				errorTextId = R.string.site_unreachable;
				playWhenConfirm = true;
				break;
			default:
				playWhenConfirm = true;
				break;
			}
			activity.runOnUiThread(new LoadFailureTask(activity, finishWhenConfirm, arg0, playWhenConfirm, errorTextId));
			super.onLoadFail(arg0);
		}
	}

	@Override
	public final void onLoadSuccess() {
		activity.loading = false;
		super.onLoadSuccess();
	}
	@Override
	public final void onPause() {
        // 设置暂停状态
		if (null != activity.controlPanel) {
			activity.controlPanel.setPlayingState(false);
		}
        super.onPause();
	}
	@Override
	public final void onPausedAdvertShown() {
		// 达到条件暂停广告时，隐藏控制条
		if (null != activity.controlPanel) {
			activity.controlPanel.dismiss();
		}
        super.onPausedAdvertShown();
	}
	@Override
	public final void onPlay() {
		activity.loadingView.setVisibility(View.GONE);
		
		// The panel is shown only outside adverts, but its playing state is set either way.
		if (!SohuPlayerActivity.player.isAdvertInPlayback() && null != activity.controlPanel) {
			activity.controlPanel.show();
		}
		if (null != activity.controlPanel) {
	        // 设置播放状态
			activity.controlPanel.setPlayingState(true);
		}
		super.onPlay();
	}
	@Override
	public final void onPlayItemChanged(SohuPlayerItemBuilder arg0, int arg1) {
		// The controller is chosen once, by item type: 1, 2 and 6 get the local controller, 3 and
		// 4 the live one, and 5 the plain one with the activity's video bean and vod flag. Later
		// item changes reuse it and only refresh its title, ids and index.
		activity.itemBuilder = arg0;
		// 初始化播放界面和控制器
		if (null == activity.controlPanel) {
			if (null != activity.itemBuilder) {
				switch (arg0.getType()) {
				case 1:
				case 2:
				case 6:
					activity.controlPanel = new LocalControllerWindow(activity);
					break;
				case 3:
				case 4:
					activity.controlPanel = new LiveControllerWindow(activity);
					break;
				case 5:
					activity.controlPanel = new ControllerWindow(activity, activity.videoBean, activity.isVodItem);
					break;
				default:
					activity.controlPanel = null;
					break;
				}
				// The activity is told of controller visibility changes, and toggleBatteryReceiver
				// registers the battery receiver when the controller is first made.
				activity.controlPanel.setVisibilityListener(activity);
				activity.toggleBatteryReceiver();
			}
			activity.controlPanel.setAnchorView(activity.screenView);
			activity.controlPanel.setControls(activity.controlListener);
		}
		activity.controlPanel.setTitle(arg0.getTitle());
		activity.controlPanel.setAlbumId(arg0.getAid());
		activity.controlPanel.setVideoId(arg0.getVid());
		activity.controlPanel.setSiteId(arg0.getSite());
		activity.controlPanel.onPlayingIndexChanged(activity.itemBuilder, arg1);
	}
	@Override
	public final void onPrepared() {
		activity.progressBar.setVisibility(View.GONE);
		if (!SohuPlayerActivity.player.isAdvertInPlayback() && null != activity.controlPanel) {
			activity.controlPanel.show();
		}
		super.onPrepared();
	}
	@Override
	public final void onPreparing() {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.coverImage.setVisibility(View.GONE);
		// While an advert prepares, the full-screen flag is applied again.
		if (SohuPlayerActivity.player.isAdvertInPlayback()) {
			activity.setFullscreenFlag();
			if (null != activity.controlPanel) {
				activity.controlPanel.hide();//切换广告可能控制条显示，隐藏
			}
		}
		super.onPreparing();
	}
	@Override
	public final void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext) {
		if (null != activity.controlPanel) {
			activity.controlPanel.setNavigationEnabled(hasPrevious, hasNext);
		}
		super.onPreviousNextStateChange(hasPrevious, hasNext);
	}
	@Override
	public final void onProgressUpdated(int progress, int duration) {
		if (null != activity.controlPanel) {
	        // set seek bar progress
			activity.controlPanel.setProgress((int) progress, (int) duration);
		}
        super.onProgressUpdated(progress, duration);
	}
	@Override
	public final void onSkipHeader() {
		// nothing to be done
		super.onSkipHeader();
	}
	@Override
	public final void onSkipTail() {
		// nothing to be done
		super.onSkipTail();
	}
	@Override
	public final void onStartLoading() {
		// The flag makes onResume play again and keep only the spinner visible if the screen is
		// paused mid-load.
		activity.loading = true;
		activity.showLoadingOnly();
		super.onStartLoading();
	}
	@Override
	public final void onStop() {
		activity.progressBar.setVisibility(View.GONE);
		// Brings back the cover image, the view whose click PlayButtonListener turns into play.
		activity.coverImage.setVisibility(View.VISIBLE);
		if (null != activity.controlPanel) {
			activity.controlPanel.setPlayingState(false);
		}
		super.onStop();
	}
}
