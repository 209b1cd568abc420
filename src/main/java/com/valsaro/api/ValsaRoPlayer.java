/*
 * Wraps a shared player control and a lazily built data provider behind one public player API, and
 * turns their internal callbacks into calls on an optional monitor. The constructor needs a
 * context already stored in AppContext. It then registers mOnEventListener with the event
 * dispatcher and prepares several app-wide singletons. Data-source calls create the provider on
 * first use and attach it to the control. Playback calls forward to the control. Three anonymous
 * listeners map numeric event, state and error codes to monitor callbacks. The static
 * isSeekToprepared flag is shared by every instance; seekTo sets it so that the next prepared
 * state does not report onPrepared. release undoes the registrations made by the constructor and
 * the data-source calls.
 */
package com.valsaro.api;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.sohu.tv.news.ads.sdk.SdkFactory;
import com.valsaro.player.ad.AdListener2;
import com.valsaro.player.apkmanager.NotifyHelper;
import com.valsaro.player.apkmanager.ProgressTracker;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.config.PlayerConstants;
import com.valsaro.player.playermanager.DataLoadListener;
import com.valsaro.player.playermanager.DataType;
import com.valsaro.player.playermanager.PlayerController;
import com.valsaro.player.playermanager.PlayerControl;
import com.valsaro.player.playermanager.PlayerDataProvider;
import com.valsaro.player.playermanager.PlayerEventDispatcher;
import com.valsaro.player.playermanager.PlayerEventListener;
import com.valsaro.player.playermanager.PlayerManager;
import com.valsaro.player.playermanager.VideoViewBuildListener;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.playermanager.item.PlayItemConverter;
import com.valsaro.player.playermanager.item.PlayItemListener;
import com.valsaro.player.playermanager.log.PlayLogger;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.PlayerException;
import com.valsaro.player.version.VersionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器接口，创建前必须先调用 ValsaRoSDK.init(context) 初始化 SDK
 */
public class ValsaRoPlayer {

    /**
     * Log tag for every Logger and Log call in this class, including those inside the anonymous
     * listeners.
     */
    static final String TAG = ValsaRoPlayer.class.getSimpleName();

    /**
     * Always the context stored in AppContext, not one passed by the caller; the data provider and
     * the singletons in init all receive it.
     */
    private final Context mContext;

    /**
     * Comes from PlayerManager.getInstance(), so every instance of this class drives the same
     * control object. Almost every public method forwards to it.
     */
    protected PlayerControl mPlayerControl;

    /**
     * Stays null until the first setDataSource or appendDataSource call. release sets it back to
     * null, so the next data-source call builds a new provider through ensureDatasource.
     */
    protected PlayerController mDataProvider;

    /**
     * May be null at any time; each callback path checks it before use, either directly or through
     * needNotify.
     */
    SohuPlayerMonitor mPlayerMonitor;

    /**
     * The anonymous StatCallback reads this field at call time, not the setter's parameter.
     */
    SohuPlayerStatCallback mPlayStatCallback;

    //seekTo 后置为 true，使随后的准备完成状态不再回调 onPrepared()
    static boolean isSeekToprepared = false;

    /**
     * Only a non-null value is ever stored. Its parent view is the container used for pause
     * adverts, and the onPlaying notice to AdListener2 requires that parent to exist.
     */
    SohuScreenView mSohuScreenView;

    /**
     * 初始化对象，在调用其他任何方法之前，一定要首先初始化
     */
    public ValsaRoPlayer() {
        Logger.debug(TAG, "ValsaRoPlayer");
        // Fails fast before any field is set. Without ValsaRoSDK.init(context), no player object
        // is ever produced.
        if (null == AppContext.getContext()) {
            Log.e(TAG, "U should init SDK using ValsaRoSDK.init(context) first!");
            throw new PlayerException("U should init SDK using ValsaRoSDK.init(context) first!");
        }
        // The context is read from AppContext again after the null check, so the player uses the
        // context registered at SDK init.
        mContext = AppContext.getContext();
        // Must run after mContext is assigned, because init passes mContext to several singletons.
        init();
    }

    /**
     * 检查数据源状况，初始化 PlayerDataProvider
     */
    private synchronized void ensureDatasource() {
        // Synchronized, so concurrent data-source calls create the provider at most once. Both
        // listeners are attached only when it is created.
        if (null == mDataProvider) {
            Logger.debug(TAG, "ensureDatasource : datasource == null");
            mDataProvider = new PlayerDataProvider(mContext);
            mDataProvider.setDataListener(mLoadingStateListener);
            mDataProvider.setStatusListener(playItemListener);
        } else {
            Logger.debug(TAG, "ensureDatasource : datasource != null");
        }
        // Runs on both branches, so after any data-source call the shared control points at this
        // instance's provider, even if another instance attached a different one.
        mPlayerControl.setController(mDataProvider);
    }

    /**
     * 初始化函数
     */
    private void init() {
        // Constants are initialised before the control singleton is fetched and before any
        // listener is registered.
        PlayerConstants.initialize();

        mPlayerControl = PlayerManager.getInstance();

        // release removes this same listener with clearDelegate, so the field has to stay the
        // identical object; it is final for that reason.
        PlayerEventDispatcher.getInstance().setDelegate(mOnEventListener);

        // Both operands are fixed literals that differ, so this condition is always true and
        // prepare always runs. release has the matching destroy call.
        if (!"130037".equals("130001")) {
            SdkFactory.getInstance().prepare(mContext);
        }
        AppContext.getInstance().setContext(mContext);

        AppContext.getInstance().load(mContext);

        AppContext.getInstance().start();

        AdPreferences.getInstance(mContext).refreshIfExpired();

        NotifyHelper.getInstance(mContext).initialize();

        VersionConfig.getInstance().setVersion("1.1.0");

        // Sends a statistics action each time a player is constructed.
        StatisticHelper.sendAction(35002, "", "", "");
    }

    public Object GetMediacodecObj() {
        return mPlayerControl.getExtra();
    }

    //判断视图在横屏下是否铺满屏幕，满足时才展示暂停广告
    public boolean PlayPAD(ViewGroup v) {

        // A null view, or one taller than it is wide, never qualifies for the pause advert.
        if (v == null) {

            return false;
        } else {

            int screenWidth = v.getWidth();
            int screenHeight = v.getHeight();

            if (screenWidth < screenHeight) {

                return false;
            }

            try {

                // The view's context is cast to Activity. A different context type throws, and the
                // catch returns false.
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) v.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth1 = dm.widthPixels;
                int screenHeight1 = dm.heightPixels;

                boolean isPAD = false;
                // Swaps the display size into landscape order so it can be compared with the
                // landscape-shaped view.
                if (screenWidth1 < screenHeight1) {
                    int temp = screenWidth1;
                    screenWidth1 = screenHeight1;
                    screenHeight1 = temp;
                }

                // Each dimension may differ by up to 50 px. For example, a 1920x1030 view on a
                // display reported as 1080x1920 becomes 1920x1080 after the swap; the height
                // difference of exactly 50 passes, so true is returned. A 1280x720 view differs by
                // 640 px and gets false.
                if (Math.abs(screenWidth - screenWidth1) > 50
                        || Math.abs(screenHeight - screenHeight1) > 50) {

                    isPAD = true;
                }

                return !isPAD;

            } catch (Exception e) {

                return false;
            }

        }
    }

    /**
     * 添加数据源
     *
     * @param builder SohuPlayerItemBuilder 对象
     */
    public void appendDataSource(SohuPlayerItemBuilder builder) {
        Logger.debug(TAG, "appendDataSource");
        // Creates or reattaches the provider before the builder is added, so the first append on a
        // new player works.
        ensureDatasource();
        mDataProvider.addItem(builder);
    }

    /**
     * 添加数据源
     *
     * @param builderList SohuPlayerItemBuilder 对象
     */
    public void appendDataSource(ArrayList<SohuPlayerItemBuilder> builderList) {
        Logger.debug(TAG, "appendDataSource");
        ensureDatasource();
        // The whole list goes to setPlaylist rather than being added item by item.
        mDataProvider.setPlaylist(builderList);
    }

    /**
     * 切换清晰度
     *
     * @param definition 在主动获得的清晰度列表 {@link #getSupportDefinitions()} 中，应该于列表中
     */
    public void changeDefinition(int definition) {
        Logger.debug(TAG, "changeDefinition definition = " + definition);
        // Clears the seek flag so the next prepared state reports onPrepared to the monitor as
        // usual.
        isSeekToprepared = false;
        mPlayerControl.setVolume(definition);
    }

    /**
     * 快退
     *
     * @param secPos 快退秒数
     * @return 是否可以快退
     */
    public boolean fastBackward(int secPos) {
        Logger.debug(TAG, "fastBackward sec = " + secPos);
        return mPlayerControl.isAdBlocked(secPos);
    }

    /**
     * 快进
     *
     * @param secPos 快进秒数
     * @return 是否可以快进
     */
    public boolean fastForward(int secPos) {
        Logger.debug(TAG, "fastForward sec = " + secPos);
        return mPlayerControl.isAdPlaying(secPos);
    }

    /**
     * 获取SessionId
     *
     * @return SessionID
     */
    public int getAudioSessionId() {
        Logger.debug(TAG, "getAudioSessionId");
        return mPlayerControl.getDuration();
    }

    /**
     * 获取当前清晰度
     *
     * @return 当前清晰度
     */
    public int getCurrentDefinition() {
        Logger.debug(TAG, "getCurrentDefinition");
        return mPlayerControl.getVideoHeight();
    }

    /**
     * 获取当前播放时长
     *
     * @return 当前播放时长
     */
    public int getCurrentPosition() {
        Logger.debug(TAG, "getCurrentPosition");
        return mPlayerControl.getPosition();
    }

    public int getCurrentSpeed(){

       return mPlayerControl.getState();
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长
     */
    public int getDuration() {
        Logger.debug(TAG, "getDuration");
        return mPlayerControl.getBufferPercent();
    }

    /**
     * 获取支持的清晰度列表
     *
     * @return 支持的清晰度列表
     */
    public List<Integer> getSupportDefinitions() {
        Logger.debug(TAG, "getSupportDefinitions");
        return mPlayerControl.getTrackList();
    }

    /**
     * 获取播放视频源列表
     *
     * @return 播放视频源列表
     */
    public ArrayList<SohuPlayerItemBuilder> getVideoList() {
        Logger.debug(TAG, "getVideoList");
        // Returns null until a data source has been set, and again after release. Otherwise it
        // converts the provider's items to builders.
        return (null != mDataProvider ? PlayItemConverter.toBuilders(mDataProvider.getItems(0)) : null);
    }

    /**
     * 获取视频尺寸
     */
    public int[] getVideoWidthAndHeight() {
        return mPlayerControl.getSizes();
    }

    /**
     * 是否在广告状态
     *
     * @return 是否在广告状态
     */
    public boolean isAdvertInPlayback() {
        Logger.debug(TAG, "isAdvertInPlayback");
        return mPlayerControl.isPrepared();
    }

    /**
     * 是否为播放状态
     *
     * @return 是否为播放状态
     */
    public boolean isPlaybackState() {
        Logger.debug(TAG, "isPlaybackState");
        // Uses the same state codes as the onNotify state branch: the code that triggers onPlay,
        // or the code that triggers onPreparing while isPlayingAd() is true.
        return mPlayerControl.getVideoWidth() == 8912898 || (mPlayerControl.getVideoWidth() == 8912896 && mPlayerControl.isPlayingAd());
    }

    /**
     * 播放下一个视频源
     */
    public void next() {
        Logger.debug(TAG, "next");
        isSeekToprepared = false;
        mPlayerControl.setMuted(false);
    }

    /**
     * 暂停视频播放。状态切换到暂停状态
     */
    public void pause() {
        Logger.debug(TAG, "pause");
        isSeekToprepared = false;
        mPlayerControl.pause();
        // The provider may not exist yet, so only the control is paused in that case.
        if (mDataProvider != null) mDataProvider.pause();
    }

    /**
     * 开始播放
     */
    public void play() {
        // Passes a new Exception so the trace log records the call stack that started playback.
        Logger.trace(TAG, TAG + "play", new Exception());
        isSeekToprepared = false;
        mPlayerControl.play();
    }

    /**
     * 播放播放视频源列表的指定index视频源
     *
     * @param index 索引值
     */
    public void playIndex(int index) {
        Logger.debug(TAG, "playIndex index = " + index);
        isSeekToprepared = false;
        Logger.debug(TAG, "index:" + index);
        // The index is passed as the second argument of setRange, with 0 as the first.
        mPlayerControl.setRange(0, index);
    }

    /**
     * 播放上一个视频源
     */
    public void previous() {
        Logger.debug(TAG, "previous");
        isSeekToprepared = false;
        mPlayerControl.stop();
    }

    /**
     * 释放资源
     */
    public void release() {
        Logger.debug(TAG, "release");
        isSeekToprepared = false;
        //释放播放器监听
        PlayerEventDispatcher.getInstance().clearDelegate(mOnEventListener);
        // Same flags that stop(false) sends.
        mPlayerControl.setFlags(false, false);
        //清理设置
        mPlayerControl.setBuildListener((VideoViewBuildListener) null);
        mPlayerControl.setAdvertCallback(null);
        // Releases the provider, nulls it and detaches it from the shared control. The next
        // data-source call then builds a new one.
        if (null != mDataProvider) {
            mDataProvider.release();
            mDataProvider = null;
            mPlayerControl.setController(null);
        }
        //释放暂停广告资源
        AdListener2.getInstance().release();
        if (!"130037".equals("130001")) {
            SdkFactory.getInstance().destory();
        }
    }

    /**
     * 跳转至固定时间
     *
     * @param secPos 跳转至固定时间
     * @return 是否可以形成跳转
     */
    public boolean seekTo(int secPos) {
        Logger.debug(TAG, "seekTo whereto = " + secPos);
        // Set before the call, so the next state event with the prepared code clears the flag
        // instead of calling onPrepared. Any other state, an error, or most notify codes clear it
        // as well.
        isSeekToprepared = true;
        return mPlayerControl.isAdShowing(secPos);
    }

    /**
     * 设置播放源
     *
     * @param builder SohuPlayerItemBuilder对象
     */
    public void setDataSource(SohuPlayerItemBuilder builder) {
        Logger.debug(TAG, "setDataSource");
        ensureDatasource();
        // Flags are set before the item is handed over. stop and release use the opposite second
        // value.
        mPlayerControl.setFlags(false, true);
        mDataProvider.setItem(builder);
    }

    /**
     * 设置播放源
     *
     * @param builderList 视频源列表
     * @param index       起始索引
     */
    public void setDataSource(ArrayList<SohuPlayerItemBuilder> builderList, int index) {
        Logger.debug(TAG, "setDataSource");
        ensureDatasource();
        mPlayerControl.setFlags(false, true);
        // The list and the start index go to the provider together in one call.
        mDataProvider.setPlaylistAt(builderList, index);
    }

    /**
     * 设置播放监听器
     */
    public void setSohuPlayerMonitor(SohuPlayerMonitor playerMonitor) {
        Logger.debug(TAG, "setPlayerMonitor");
        // null is accepted; after that, events are still handled but nothing is forwarded.
        mPlayerMonitor = playerMonitor;
    }


    public void setSohuPlayerStatCallback(SohuPlayerStatCallback playStatCallback) {
        Logger.debug(TAG, "setSohuPlayerStatCallback");
        mPlayStatCallback = playStatCallback;
        
        // Passing null removes the stat callback from PlayLogger. Any other value
        // installs a wrapper that converts each PlayItem to a builder before calling it.
        if (mPlayStatCallback == null) {
            PlayLogger.getInstance().setStatCallback(null);
        } else {
            // The wrapper converts each PlayItem to a builder. A later call to this setter
            // replaces the wrapper or clears it.
            PlayLogger.getInstance().setStatCallback(new PlayLogger.StatCallback() {

                @Override
                public void onHeartBeat(PlayItem playItem, int currentTime) {
                    Logger.debug(TAG, "onHeartBeat, playitem:" + playItem + ", currentTime:" + currentTime);
                    mPlayStatCallback.onHeartBeat(toBuilder(playItem), currentTime);
                }

                @Override
                public void onEnd(PlayItem playItem, int timePlayed, boolean playComplete) {
                    Logger.debug(TAG, "onEnd, playitem:" + playItem + ", timePlayed:" + timePlayed + ", fromUser:" + playComplete);
                    mPlayStatCallback.onEnd(toBuilder(playItem), timePlayed, playComplete);
                }

                @Override
                public void onRealVV(PlayItem playItem, int loadingTime) {
                    Logger.debug(TAG, "onRealVV, playitem:" + playItem + ", loadingTime:" + loadingTime);
                    mPlayStatCallback.onRealVV(toBuilder(playItem), loadingTime);
                }

                @Override
                public void onVV(PlayItem playItem) {
                    Logger.debug(TAG, "onVV, playitem:" + playItem);
                    mPlayStatCallback.onVV(toBuilder(playItem));
                }

                // A null item becomes a null builder instead of throwing.
                private SohuPlayerItemBuilder toBuilder(PlayItem playItem) {
                    return playItem == null ? null : playItem.toBuilder();
                }
            });
        }
    }

    /**
     * 设置 SohuScreenView 对象
     *
     * @param sohuScreenView SohuScreenView 对象
     */
    public void setSohuScreenView(SohuScreenView sohuScreenView) {
        Logger.debug(TAG, "setSohuScreenView");
        // A null argument is ignored, so the earlier view and build listener stay in place.
        if (null != sohuScreenView) {
            mSohuScreenView = sohuScreenView;
            mPlayerControl.setBuildListener(mSohuScreenView);
        }
    }

    /**
     * 停止当前视频的播放过程
     */
    public void stop(boolean clearSource) {
        Logger.debug(TAG, "stop resumable = " + clearSource);
        isSeekToprepared = false;
        // clearSource goes in the first flag position, and the second is always false for a stop.
        mPlayerControl.setFlags(clearSource, false);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // * 播放器相关监听初始化与处理                                                   *
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * 播放器事件监听器
     */
    private final PlayerEventListener mOnEventListener =  new PlayerEventListener() {


            /**
             * 播放缓冲的回调
             */
            @Override
            public void onBuffering(int buffered) {
                // Forwards the buffered value unchanged.
                if (null != mPlayerMonitor) {
                    mPlayerMonitor.onBuffering(buffered);
                }
            }

            public void onDecodeTypeChanged(boolean decodeType,int width , int height) {
                if(null != mPlayerMonitor){
                    mPlayerMonitor.onDecodeChanged(decodeType,width,height);
                }
            }

            /**
             * 播放出错后的回调
             */
            @Override
            public void onError(int arg, int buffered) {
                // The seek flag is cleared even when no monitor is set.
                isSeekToprepared = false;
                if (null != mPlayerMonitor) {
                    SohuPlayerError error;
                    // Maps the raw error code to the public error enum. Any code not listed
                    // becomes UNKNOWN, the same as the first case.
                    switch (arg) {
                        case 8454144:
                            error = SohuPlayerError.UNKNOWN;
                            break;
                        case 8454147:
                            error = SohuPlayerError.FILESYSTEM;
                            break;
                        case 8454145:
                            error = SohuPlayerError.INTERNAL;
                            break;
                        case 8454146:
                            error = SohuPlayerError.NETWORK;
                            break;
                        case 8454148:
                            error = SohuPlayerError.NOTSURPORT;
                            break;
                        default:
                            error = SohuPlayerError.UNKNOWN;
                            break;
                    }
                    mPlayerMonitor.onError(error);
                }
            }

            /**
             * 播放相关事件通知
             */
            @Override
            public void onNotify(int arg, int extra) {
                // The if-else chain handles at most one code per event. The switch after it
                // handles the play-over code separately.
                Logger.debug(TAG,"mOnEventListener type=" + arg + ", extra=" + extra);
                if (arg == 8388643) {
                    isSeekToprepared = false;
                    if (null != mPlayerMonitor) {
                        mPlayerMonitor.onPreparing();
                    }
                } else if (arg == 8388632) {
                    isSeekToprepared = false;
                    if (null != mPlayerMonitor) {
                        // A single notify code reports both onPrepared and onPlay, one after the
                        // other.
                        mPlayerMonitor.onPrepared();;
                        mPlayerMonitor.onPlay();
                    }
                } else if (arg == 8388633) {
                    isSeekToprepared = false;
                    if (null != mPlayerMonitor) {
                        mPlayerMonitor.onLoadFail(SohuPlayerLoadFailure.MOBILE_LIMIT);
                        // Calls this class's pause(), which also clears the seek flag and pauses
                        // the provider. It only runs when a monitor is set.
                        pause();
                    }
                } else if (arg == 8388640) {
                    isSeekToprepared = false;
                    if (null != mPlayerMonitor) {
                        mPlayerMonitor.onLoadFail(SohuPlayerLoadFailure.INSTALL_FAILED);
                        pause();
                    }
                } else if (arg == 8388644) {
                    isSeekToprepared = false;
                    if (null != mPlayerMonitor) {
                        mPlayerMonitor.onLoadFail(SohuPlayerLoadFailure.DOWNLOADAPK_BACKGROUND);
                        pause();
                    }
                } else if (arg == 8388641) {
                    isSeekToprepared = false;
                    if (null != mPlayerMonitor) {
                        mPlayerMonitor.onAppPlayStart();;
                    }
                } else if (arg == 8388642) {
                    isSeekToprepared = false;
                    if (null != mPlayerMonitor) {
                        mPlayerMonitor.onAppPlayOver();;
                    }
                } else if (arg == 8388628) {
                    isSeekToprepared = false;
                    if (null != mPlayerMonitor)
                        mPlayerMonitor.onComplete();
                } else if (arg == 8388865) {
                    // The state-change code carries no state of its own; the current state is read
                    // from the control and matched below.
                    int state = mPlayerControl.getVideoWidth();
                    Logger.debug(TAG,"mOnEventListener state=" + state);
                    if (state == 8912896) {
                        if (null != mPlayerMonitor)
                            mPlayerMonitor.onPreparing();
                    } else if (state == 8912897) {
                        if (null != mPlayerMonitor) {
                            // A prepared state that follows seekTo only consumes the flag. Without
                            // the flag, each prepared state would report onPrepared again.
                            if (isSeekToprepared) {
                                isSeekToprepared = false;
                            } else {
                                mPlayerMonitor.onPrepared();
                            }
                        }
                    } else if (state == 8912898) {
                        isSeekToprepared = false;
                        if (null != mPlayerMonitor)
                            mPlayerMonitor.onPlay();
                        // The AdListener2 onPlaying notice needs the screen view to be attached to
                        // a parent.
                        if (mSohuScreenView != null) {
                            if (mSohuScreenView.getParent() != null) {
                                AdListener2.getInstance().onPlaying();
                            }
                        }
                    } else if (state == 8912899) {
                        isSeekToprepared = false;
                        if (null != mPlayerMonitor) {
                            mPlayerMonitor.onPause();
                        }

                        // The pause advert is set up only when there is a current item, a screen
                        // view with a parent, and PlayPAD accepts that parent. Otherwise only
                        // onPause is sent.
                        if( mDataProvider!= null && mDataProvider.getCurrentItem() !=null && mSohuScreenView != null) {
                            if (mSohuScreenView.getParent() != null && PlayPAD((ViewGroup) mSohuScreenView.getParent())) {
                                AdListener2 mAdListener2 = AdListener2.getInstance();
                                //设置暂停广告播放条件
                                mAdListener2.setPlayItem(mDataProvider.getCurrentItem());
                                mAdListener2.setContainer((ViewGroup) mSohuScreenView.getParent());
                                //增加暂停广告监听
                                mAdListener2.setPausedAdvertListener(new AdListener2.PausedAdvertListener() {
                                    @Override
                                    public void onResult(boolean isShown) {
                                        if (null != mPlayerMonitor && isShown) {
                                            mPlayerMonitor.onPausedAdvertShown();
                                        }
                                    }
                                });
                            }
                        }

                    } else if (state == 8912900) {
                        isSeekToprepared = false;
                        if (null != mPlayerMonitor)
                            mPlayerMonitor.onStop();
                    }
                } else if (arg == 8388869) {
                    // Uses the same value getDuration returns. When it is zero or negative, the
                    // whole update is skipped, including the ProgressTracker call.
                    int duration = mPlayerControl.getBufferPercent();
                    if (duration <= 0) {
                        return;
                    }

                    int position = mPlayerControl.getPosition();
                    ProgressTracker.getInstance().update();
                    // A position of 0 still updates ProgressTracker but is not reported to the
                    // monitor.
                    if (null != mPlayerMonitor && position != 0) {
                        mPlayerMonitor.onProgressUpdated(position, duration);
                    }
                } else if (arg == 8388867) {
                    if (null != mPlayerMonitor) {
                        mPlayerMonitor.onSkipHeader();
                    }
                } else if (arg == 8388868) {
                    if (null != mPlayerMonitor) {
                        mPlayerMonitor.onSkipTail();
                    }
                } else if (arg == 8388871) {

                    // The definition change is reported only when extra is 0.
                    if (null != mPlayerMonitor && extra == 0) {

                        mPlayerMonitor.onDefinitionChanged();
                    }

                }
                switch (arg) {
                    case 8388629:
                        isSeekToprepared = false;
                        if (null != mPlayerMonitor) {
                            // With no provider, a null item is passed to toBuilder.
                            mPlayerMonitor.onPlayOver(PlayItemConverter.toBuilder(null == mDataProvider ? null : mDataProvider.getCurrentItem()));
                        }
                        break;
                    default:
                }
            }

        };

    /**
     * 加载状态监听器
     */
    private final DataLoadListener mLoadingStateListener = new DataLoadListener() {

        @Override
        public void onLoadingComplete(DataType dataType, Object dataObj) {
            Logger.debug(TAG,"onLoadingComplete");
            // needNotify already checks the monitor for null, so the direct monitor calls in this
            // listener are guarded.
            if (needNotify(dataType)) {
                Logger.debug(TAG,"mPlayerMonitor.onLoadSuccess()");
                mPlayerMonitor.onLoadSuccess();
            }
        }

        @Override
        public void onLoadingFailed(DataType dataType, int errorCode, String errorMsg, Object dataObj) {
            Logger.debug(TAG,"onLoadingFailed, errorCode:"+errorCode+", errorMessage:"+errorMsg);
            if (needNotify(dataType)) {

                // Starts as OTHER, so any error code not listed below is reported as OTHER.
                SohuPlayerLoadFailure mLoadFailure = SohuPlayerLoadFailure.OTHER;
                switch (errorCode) {
                    case 4002:
                    case 4003:
                    case 4006:
                    case 4008:
                    case 4009:
                        mLoadFailure = SohuPlayerLoadFailure.UNREACHED;
                        break;
                    case 4001:
                        mLoadFailure = SohuPlayerLoadFailure.APP_PERMISSION;
                        break;
                    case 4004:
                        mLoadFailure = SohuPlayerLoadFailure.IP_LIMIT;
                        break;
                    case 4005:
                        mLoadFailure = SohuPlayerLoadFailure.MOBILE_LIMIT;
                        break;
                    case 4007:
                        mLoadFailure = SohuPlayerLoadFailure.NEXT_NOT_EXIST;
                        break;
                    case 4012:
                        mLoadFailure = SohuPlayerLoadFailure.PREVIOUS_NOT_EXIST;
                        break;
                    // This case has no break and falls into the empty default, so
                    // NOTSUPPORT_M3U8VIDEO is kept.
                    case 4011:
                        mLoadFailure = SohuPlayerLoadFailure.NOTSUPPORT_M3U8VIDEO;
                    default:
                }
                Logger.debug(TAG,"mPlayerMonitor.onLoadingFailed()");
                mPlayerMonitor.onLoadFail(mLoadFailure);
                // Each reported load failure also pauses the control and the provider through this
                // class's pause().
                pause();
            }
        }

        @Override
        public void onStartLoading(DataType dataType) {
            Logger.debug(TAG,"onStartLoading");
            if (needNotify(dataType)) {
                Logger.debug(TAG,"mPlayerMonitor.onStartLoading()");
                mPlayerMonitor.onStartLoading();
            }
        }

        @Override
        public void notifyNextPreviousState(boolean hasNext, boolean hasPrevious) {
            // This callback checks the monitor itself and is not filtered by data type.
            if (null != mPlayerMonitor) {
                mPlayerMonitor.onPreviousNextStateChange(hasNext, hasPrevious);
            }

        }

        // Only PLAYINFO and NEXTPREVIOUS loads reach the monitor; all other data types are only
        // logged.
        private boolean needNotify(DataType dataType) {
            Logger.debug(TAG,"type=" + dataType+", mPlayerMonitor==null ? "+(mPlayerMonitor == null));
            return (dataType == DataType.PLAYINFO || dataType == DataType.NEXTPREVIOUS) && mPlayerMonitor != null;
        }
    };

    private final PlayItemListener playItemListener = new PlayItemListener() {

            @Override
            public void onPlayItemChanged(SohuPlayerItemBuilder builder, int index, int listType) {
                // A null builder is dropped, so the monitor never receives a null item here.
                if (null != mPlayerMonitor && null != builder) {
                    mPlayerMonitor.onPlayItemChanged(builder, index);
                }
            }

            @Override
            public void onPlayStateChanged(int state) {

            }

            @Override
            public void onPlayItemStartLoadingVideo(PlayItem item) {
                Logger.debug(TAG,"onPlayItemStartLoadingVideo:"+item);
                if (null != mPlayerMonitor) {
                    // Sends the same monitor callback as the app-play-start notify code.
                    mPlayerMonitor.onAppPlayStart();
                }
            }

            @Override
            public void onPlayItemPlayCompleted(PlayItem item) {
                Logger.debug(TAG,"onPlayItemPlayCompleted:"+item);
                if (null != mPlayerMonitor) {
                    mPlayerMonitor.onAppPlayOver();
                }
            }

            @Override
            public void onPlayItemException(PlayItem item, int code, String msg) {
                // Item exceptions are only logged and never reach the monitor.
                Logger.debug(TAG,"onPlayItemException:"+item);
            }
        };

}
