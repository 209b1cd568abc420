package com.letv.sdk.yisou.video.play.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.PlayAlbumController;
import com.letv.sdk.yisou.video.play.utils.UIs;
import com.letv.sdk.yisou.video.play.view.LetvPlayGestureLayout;

/**
 * 全屏播放界面：视频、手势层和 PlayAlbumController 的控制栏。电量、网络和时间的变化转给
 * OnRelevantStateChangeListener。同一时间只有一个播放界面，静态方法作用于当前界面。
 */
public class BasePlayActivity extends Activity {

    public interface OnRelevantStateChangeListener {
        void onBatteryChange(int status, int level);

        void onNetChange();

        void onTimeChange();
    }

    private static BasePlayActivity current;

    private VideoView playFragment;
    private LetvPlayGestureLayout playGestrue;
    private PlayAlbumController playAlbumController;
    private OnRelevantStateChangeListener mOnRelevantStateChangeListener;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mOnRelevantStateChangeListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                mOnRelevantStateChangeListener.onBatteryChange(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0),
                        intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                mOnRelevantStateChangeListener.onNetChange();
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                mOnRelevantStateChangeListener.onTimeChange();
            }
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, BasePlayActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 暂停当前界面的播放
     */
    public static void pause() {
        if (current != null && current.playFragment.isPlaying()) {
            current.playAlbumController.pause();
        }
    }

    /**
     * 关闭当前界面
     */
    public static void finsh() {
        if (current != null) {
            current.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        UIs.fullScreen(this);
        UIs.screenLandscape(this);
        setContentView(R.layout.letv_play);
        playFragment = (VideoView) findViewById(R.id.play_videoview);
        playGestrue = (LetvPlayGestureLayout) findViewById(R.id.play_gestrue);
        playAlbumController = new PlayAlbumController(this);
        playAlbumController.create();
        // 没有可播放的视频时 create 已关闭界面
        if (isFinishing()) {
            return;
        }
        mOnRelevantStateChangeListener = playAlbumController;
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(stateReceiver, filter);
    }

    public LetvPlayGestureLayout getPlayGestrue() {
        return playGestrue;
    }

    public VideoView getPlayFragment() {
        return playFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playAlbumController.back();
            return true;
        }
        return playAlbumController.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        if (mOnRelevantStateChangeListener != null) {
            unregisterReceiver(stateReceiver);
        }
        playAlbumController.onDestroy();
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
