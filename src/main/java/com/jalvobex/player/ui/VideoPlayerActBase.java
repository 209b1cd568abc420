/*
 * Base activity for a fullscreen video player. onCreate prepares the window, builds the
 * PlayerService connection and starts HttpService. The bind itself happens in onStart, and
 * onServiceConnected opens the video only if the surface already exists. Broadcast receivers for
 * battery, headset, screen unlock and connectivity feed state back through the abstract hooks
 * setBatteryLevel, toPlayVideo and show3GNetDialog. Most lifecycle work is gated on mCreated,
 * which this class reads but never sets. onDestroy tears down in a fixed order and may end the
 * process.
 */
package com.jalvobex.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.fennelin.users.analysis.DataCollect;
import com.jalvobex.R;
import com.jalvobex.log.Logger;
import com.jalvobex.httpserver.HttpService;
import com.jalvobex.service.PlayerBinder;
import com.jalvobex.service.PlayerService;
import com.jalvobex.util.AppUtils;
import com.jalvobex.util.DeviceUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.ToastUtils;

import io.vov.vitamio.LibsChecker;

/**
 * 视频播放界面基类
 */
public abstract class VideoPlayerActBase extends Activity {

    public final static String TAG = "播放器";
    private static final IntentFilter USER_PRESENT_FILTER = new IntentFilter(Intent.ACTION_USER_PRESENT);
    private static final IntentFilter HEADSET_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    private static final IntentFilter BATTERY_FILTER = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    /**
     * Used both as the receiver's filter action and as the check inside
     * NetWorkStateReceiver.onReceive.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    protected Context mContext;
    protected PlayerService mPlayerService;
    protected ServiceConnection mConnectionService;
    protected BatteryReceiver mBatteryReceiver;
    /**
     * Decides which branch the next manageReceivers call takes.
     */
    protected boolean mReceiverRegistered;
    /**
     * Fraction from 0 to 1 written by BatteryReceiver, not a percentage from 0 to 100.
     */
    protected float batteryLevel;
    /**
     * openVideoFile runs from onServiceConnected only when mSurfaceCreated is already true.
     * mServiceConnected guards the unbind in onDestroy.
     */
    protected boolean mSurfaceCreated, mServiceConnected;
    protected boolean mIsHWCodec = true;
    /**
     * Only type 0 gets the connectivity receiver.
     */
    protected int mPlayType;
    /**
     * Set false only when the connection is lost during the feature film or after the ad. While it
     * is false, onResume shows a no-network toast.
     */
    protected boolean isNetWork = true;
    protected boolean isAdplayover;
    protected boolean mCreated,isPlayFeatureFilm;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private UserPresentReceiver mUserPresentReceiver;
    /**
     * Remembers whether playback was running when the headset was unplugged, so replugging resumes
     * only in that case.
     */
    boolean mHeadsetPlaying;

    // 判断当前activity是否栈底
    final boolean isRootActivity() {
        // Passes the runtime subclass name, not this base class name. UserPresentReceiver uses the
        // result to decide whether to resume.
        return AppUtils.isProcessRunning(this.getApplicationContext(), mContext.getClass().getName());
    }

    // 管理receiver：未注册时注册，已注册时注销
    protected void manageReceivers() {
        // Toggles on each call. The subclass's onCreate registers once mPlayType is known, and
        // onDestroy unregisters only when mCreated is true. Any extra call elsewhere inverts the
        // pairing.
        if (!mReceiverRegistered) {
            mUserPresentReceiver = new UserPresentReceiver(this);
            registerReceiver(mUserPresentReceiver, USER_PRESENT_FILTER);
            mBatteryReceiver = new BatteryReceiver(this);
            registerReceiver(mBatteryReceiver, BATTERY_FILTER);
            mHeadsetPlugReceiver = new HeadsetPlugReceiver(this);
            registerReceiver(mHeadsetPlugReceiver, HEADSET_FILTER);
            // When the type is not 0 or the check_wifi preference (default true) is off,
            // mNetWorkStateReceiver stays null and the unregister branch skips it.
            if (mPlayType == 0 && SettingPrefs.getBoolean("check_wifi", true)) {
                mNetWorkStateReceiver = new NetWorkStateReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
                registerReceiver(mNetWorkStateReceiver, intentFilter);
            }
            mReceiverRegistered = true;
        } else {
            // The single catch wraps the whole block, so mReceiverRegistered is cleared even when
            // an unregister call throws.
            try {
                if (mUserPresentReceiver != null)
                    unregisterReceiver(mUserPresentReceiver);
                if (mHeadsetPlugReceiver != null)
                    unregisterReceiver(mHeadsetPlugReceiver);
                if (mBatteryReceiver != null)
                    unregisterReceiver(mBatteryReceiver);
                if (mNetWorkStateReceiver != null)
                    unregisterReceiver(mNetWorkStateReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mReceiverRegistered = false;
        }
    }

    // 检测Vitamio库
    public void checkVitamio() {
        // A failed check is only printed, so onCreate carries on with screen setup and binding.
        try {
            LibsChecker.checkVitamioLibs(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 配置屏幕参数
    @SuppressLint("InlinedApi")
    public void configScreenParameter() {
        // 根据用户设置决定是否随重力旋转横屏
        if (SettingPrefs.getBoolean("allow_orientation", true) && DeviceUtils.canRotateScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // 设置窗口全屏属性
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 初始化播放器界面元素
    protected abstract void initControllerView();

    // 判断是否已初始化
    protected boolean isInitialized() {
        boolean result = false;
        // Needs all three: mCreated, a bound service, and the service's own initialized flag. It
        // becomes false again once onServiceDisconnected clears mPlayerService.
        if (mCreated && mPlayerService != null && mPlayerService.isInitialized()) {
            result = true;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "onActivityResult  =>   requestCode=" + requestCode + "、resultCode=" + resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes that arrive before initialization are ignored, so the controller
        // view is rebuilt only once playback is set up.
        if(!isInitialized()) return;
        initControllerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "onCreate");
        // 赋值当前类操作的上下文
        mContext = this;
        // 检测Vitamio库
        checkVitamio();
        // 配置屏幕参数
        configScreenParameter();
        // 控制音量大小
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 服务连接器
        serviceConnection();
        // 本地局域服务
        openHttpService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
        // When mCreated is false, nothing is unregistered, released or unbound here.
        if (mCreated) {
            manageReceivers();
            // The surface is released before releaseVariable closes and releases the player.
            if (isInitialized()) {
                // 释放surface
                mPlayerService.releaseSurface();
                releaseVariable();
            }
            // After an unexpected disconnect the flag is already false, so unbindService is
            // skipped.
            if (mServiceConnected) {
                unbindService(mConnectionService);
                mServiceConnected = false;
            }
            // Ends the player's own process once receivers, surface, player and binding are
            // released, so this order must hold. The app's main process is not ended.
            String process = Application.getProcessName();
            if (process != null && !process.equals(getPackageName())) {
                System.exit(0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause");
        if (mCreated) {
            // onResume reports to both analytics libraries on every resume, but pause is reported
            // only when mCreated is true.
            DataCollect.onPause(mContext);
            StatService.onPause(mContext);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume");
        DataCollect.onResume(this);
        StatService.onResume(this);
        if (mCreated) {
            if (!isNetWork) {
                ToastUtils.showShortResCached(R.string.user_note_no_network);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts one fixed key/value pair into the bundle before the superclass saves, so the saved
        // state always holds at least this entry.
        String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
        Logger.log(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart");
        if (mCreated) {
            // Binds on each start while mCreated is true. BIND_AUTO_CREATE creates the service if
            // needed, and the result arrives later in onServiceConnected.
            Intent playerServiceIntent = new Intent(this, PlayerService.class);
            // The codec choice reaches the service as the isHWCodec extra of the bind intent.
            playerServiceIntent.putExtra("isHWCodec", mIsHWCodec);
            bindService(playerServiceIntent, mConnectionService, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop");
        if (!mCreated) {}
    }

    // 本地局域服务
    protected void openHttpService() {
        // Started rather than bound, so the service's lifetime is not tied to this activity.
        // Nothing in this class stops it.
        startService(new Intent(this, HttpService.class));
    }

    // 打开视频文件
    protected abstract void openVideoFile();

    // 释放variable
    protected void releaseVariable() {
        // Both branches close and then release the player. On devices where
        // shouldKillProcessOnRelease is true, killProcess ends the process at once, so the unbind
        // and exit steps after this call in onDestroy never run.
        if (mPlayerService != null) {
            try {
                if (DeviceUtils.shouldKillProcessOnRelease()) {
                    mPlayerService.close();
                    mPlayerService.releasePlayer();
                    Process.killProcess(Process.myPid());
                } else {
                    mPlayerService.close();
                    mPlayerService.releasePlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 服务连接器
    protected void serviceConnection() {
        mConnectionService = new ServiceConnection() {
            // 当服务连接成功时调用
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Assumes the binder is a PlayerBinder; any other binder type throws
                // ClassCastException here.
                mPlayerService = ((PlayerBinder) service).getService();
                mServiceConnected = true;
                // When the service connects before the surface exists, nothing is opened at this
                // point.
                if (mSurfaceCreated) openVideoFile();
            }

            // 当服务意外断开时调用
            @Override
            public void onServiceDisconnected(ComponentName className) {
                Logger.log(TAG, "onServiceDisconnected");
                // Clearing the reference makes isInitialized false and makes HeadsetPlugReceiver
                // ignore events until a new connection.
                mPlayerService = null;
                mServiceConnected = false;
            }
        };
    }

    // 设置电池电量
    protected abstract void setBatteryLevel(float percentage);

    // 提示3G网络对话框
    protected abstract void show3GNetDialog();

    // 播放视频
    protected abstract void toPlayVideo(boolean play);

    // 电池广播接收器
    static class BatteryReceiver extends BroadcastReceiver {

        final VideoPlayerActBase activity;

        BatteryReceiver(VideoPlayerActBase activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: level 45 with scale 100 gives 0.45. A scale of 0 or below gives 0, and a
            // level above the scale is clamped to 1. A missing level reads as 0.
            int status = intent.getIntExtra("level", 0);
            int total = intent.getIntExtra("scale", 100);
            float percentage;
            if (total > 0)
                percentage = (float) status / total;
            else
                percentage = 0;
            if (percentage > 1)
                percentage = 1;
            activity.batteryLevel = percentage;
            activity.setBatteryLevel(percentage);
        }
    }

    // 耳机插拔监听
    static class HeadsetPlugReceiver extends BroadcastReceiver {

        final VideoPlayerActBase activity;

        HeadsetPlugReceiver(VideoPlayerActBase videoPlayerActBase) {
            activity = videoPlayerActBase;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // In the headset broadcast, state 0 means unplugged and 1 means plugged. Any other
            // value, or a missing extra, is ignored.
            if (activity.mPlayerService != null && intent != null && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {
                    // The playing state is captured before toPlayVideo(false) pauses, otherwise it
                    // would always read false.
                    activity.mHeadsetPlaying = activity.mPlayerService.isPlaying();
                    activity.toPlayVideo(false);
                } else if (state == 1) {
                    if (activity.mHeadsetPlaying) {
                        activity.toPlayVideo(true);
                    }
                }
            }
        }
    }

    // 网络连接状态广播接收器
    static class NetWorkStateReceiver extends BroadcastReceiver {

        final VideoPlayerActBase activity;
        ConnectivityManager connectivityManager;
        NetworkInfo net;

        NetWorkStateReceiver(VideoPlayerActBase videoPlayerActBase) {
            activity = videoPlayerActBase;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity events are dropped until the player is initialized.
            if (!activity.isInitialized()) return;
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                net = connectivityManager.getActiveNetworkInfo();
                // With an active network, isNetWork becomes true. If Wi-Fi is disconnected or
                // disconnecting, for example mobile data on with Wi-Fi off, the mobile-data dialog
                // is shown. A null Wi-Fi info counts as disconnected.
                if (net != null) {
                    activity.isNetWork = true;
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
                    if (wifiState == NetworkInfo.State.DISCONNECTED || wifiState == NetworkInfo.State.DISCONNECTING) {
                        activity.show3GNetDialog();
                    }
                } else {
                    // The toast always appears. Playback is paused and isNetWork cleared only
                    // during the feature film or after the ad finished; otherwise isNetWork keeps
                    // its earlier value.
                    ToastUtils.showShortRes(R.string.user_note_no_network);
                    if (activity.isPlayFeatureFilm || activity.isAdplayover) {
                        activity.isNetWork = false;
                        activity.toPlayVideo(false);
                    }
                }
            }
        }
    }

    // 解锁屏幕监听
    static class UserPresentReceiver extends BroadcastReceiver {

        final VideoPlayerActBase activity;

        UserPresentReceiver(VideoPlayerActBase videoPlayerActBase) {
            activity = videoPlayerActBase;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // After unlock, playback resumes only when isRootActivity returns true.
            if (activity.isRootActivity()) {
                activity.toPlayVideo(true);
            }
        }
    }
}
