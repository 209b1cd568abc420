/*
 * Demo host activity that wires the host app to LetvSdk. In onCreate it gives the SDK a context in
 * two ways, directly and through a ContextCallback, and registers an event callback. It then
 * either plays a video described by launch-intent extras or attaches buttons that play or parse
 * fixed video ids. The field video1 is shared by the intent path, the first button and the pause
 * branch of the callback. The SDK reports playback events back through cb, which logs them or
 * adjusts state.
 */
package com.letv.sdk.yisou.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.letv.sdk.yisou.video.play.async.LetvParseRef;
import com.letv.sdk.yisou.video.play.async.LetvParseRef.BdAction;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;

public class MainActivity extends Activity {
	/**
	 * Created lazily by the intent path or the first button and reused afterwards; the pause
	 * handler changes it only when it exists.
	 */
	IVideo video1;
	private Handler mHandler = new Handler();

	//第三方视频播放界面的回调处理
	BDVideoPartner.Callback cb = new BDVideoPartner.Callback() {
		@Override
		public void onEvent(int eventID, String name, IVideo video) {
			// Runs for every event and reads video, so the SDK must always pass a non-null video.
			System.out.println("video.play=="+video.mPlayUrl);
			if (eventID==BDVideoPartner.EVENT_PLAY_START) {
				//播放开始time
				System.out.println(video.mPlayUrl);
			}else if (eventID==BDVideoPartner.EVENT_PLAY_PAUSE) {
				 //暂停播放
				if (video1 != null) {
					// Overwrites the stored position with 300 whenever playback pauses.
					video1.mCurrentTime = 300;
				}
				// Re-registers this activity as the SDK context on pause.
				LetvSdk.getInstance().setConetxt(MainActivity.this);
			}else if (eventID==BDVideoPartner.EVENT_PLAY_STOP) {
				//播放停止
				System.out.println("com.htc.china.videos.intent.play_finished");
			}else if (eventID==BDVideoPartner.EVENT_PLAY_RESUME) {
				//点击继续
			}else if (eventID==BDVideoPartner.EVENT_PLAY_NEXT) {
				//下一集
			}else if (eventID==BDVideoPartner.EVENT_PLAY_PREV) {
				//上一集
			}else if (eventID==BDVideoPartner.EVENT_FAVORITE) {
				//点击收藏
			}else if (eventID==BDVideoPartner.EVENT_FAVORITE_CANCEL) {
				//点击取消
			}else if (eventID==BDVideoPartner.EVENT_START_DOWNLOAD) {
				//开始下载
				LetvSdk.getInstance().changeDownState(1);
				System.out.println("cao=="+video.mDownloadUrl);
			}else if (eventID==BDVideoPartner.EVENT_PLAY_PREV) {
			}else if (eventID==BDVideoPartner.EVENT_CONTEXT) {
				//点击隐藏控件
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context and callback are registered before any play call, because play returns early
		// when getContext yields null.
		setContentView(R.layout.main);
		//Context
		LetvSdk.getInstance().setCallback(new LetvSdk.ContextCallback() {

			@Override
			public Context getContext() {
				System.out.println(" MainActivity.this getContext() ");
				return MainActivity.this;
			}
		});

		LetvSdk.getInstance().setConetxt(MainActivity.this);
		//注册回调
		LetvSdk.getInstance().registerCallBack(cb);
		LetvSdk.getInstance().getContext();

		//如果需要接受到第三方的传参
		Intent intent = getIntent();
		if (intent != null) {//注意空指针异常
			Bundle bundle = intent.getExtras();
			if (bundle != null) {

				// Any one of these keys triggers playback; a missing string extra reads as null
				// and a missing int extra reads as 0.
				if (bundle.containsKey("uid")||bundle.containsKey("source")
						||bundle.containsKey("video_id") || bundle.containsKey("episode_id")
						|| bundle.containsKey("start_pos")) {
					//后台Id
					String uid = bundle.getString("uid");
					//第三方标志
					int source = bundle.getInt("source");
					//点播id
					String video_id  = bundle.getString("video_id");
					//点击时间
					int start_pos  = bundle.getInt("start_pos");

					//初始化IVideo
					if (video1==null) {
						video1 = new IVideo();
					}
					// video_id, when present, must be a decimal string in int range; other text throws
					// NumberFormatException.
					if (video_id != null) {
						video1.vID = Integer.parseInt(video_id);
					}
					video1.mCurrentTime = start_pos;
					video1.mUid = uid;
					video1.mSource = source;
					LetvSdk.getInstance().play(MainActivity.this,video1);
				}else {
					// Extras without any of these keys end onCreate here, so the buttons below get
					// no listeners.
					return;
				}
			}
		}

		//直播或点播VID
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (video1==null) {
					video1 = new IVideo();
				}
				// Starts a parse by mmid with results sent to cb, then plays a fixed vid
				// immediately without waiting for that result.
				LetvParseRef.getInstance().parseRefByMmid(MainActivity.this, 1800348, BdAction.DOWNLOAD, cb);
				video1.vID = 2100756;//点播或者直播都是video_id
				video1.mIsFavorite = true; //收藏
				// On the first play, LetvSdk's setTts may overwrite this HD preference while its
				// control is still open.
				PreferencesManager.getInstance().setIsPlayHd(false);
				LetvSdk.getInstance().play(MainActivity.this,video1);
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses a fresh object each click, so video1 is untouched; it starts at position
				// 2000 with the download control hidden.
				IVideo videonull = new IVideo();
				videonull.vID = 1918595;
				videonull.mCurrentTime = 2000;
				videonull.isShowDownload = false;
				LetvSdk.getInstance().play(MainActivity.this,videonull);
			}
		});

		findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Parses a fixed vid asking for "mp4", then turns the HD preference on after the
				// call returns.
				LetvParseRef.getInstance().parseRefVidByQiHu(MainActivity.this, 1607678, BdAction.DOWNLOAD, cb,"mp4");
				PreferencesManager.getInstance().setIsPlayHd(true);
			}
		});
	}
}
