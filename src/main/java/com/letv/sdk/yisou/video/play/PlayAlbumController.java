package com.letv.sdk.yisou.video.play;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.letv.ads.ADPlayFragment;
import com.letv.pp.url.PlayUrl;
import com.letv.sdk.yisou.video.BDVideoPartner;
import com.letv.sdk.yisou.video.IVideo;
import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.async.LetvParseRef;
import com.letv.sdk.yisou.video.play.bean.AlbumNew;
import com.letv.sdk.yisou.video.play.bean.Video;
import com.letv.sdk.yisou.video.play.bean.VideoList;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.impl.BasePlayActivity;
import com.letv.sdk.yisou.video.play.utils.LogInfo;
import com.letv.sdk.yisou.video.play.utils.UIs;
import com.letv.sdk.yisou.video.play.view.PublicLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专辑/单片播放：按 vid 取专辑或单片（PlayAlbumController$RequestAlbumOrVideo），专辑再取剧集列表，
 * 然后取播放文件和真实地址并播放。控制栏（PlayAlbumFullController）的操作由这里完成，
 * 播放事件通过 BDVideoPartner.Callback 通知接入方。
 * 时间单位：curTime、totleTime 为毫秒，bTime、eTime 和视频时长为秒。
 */
public class PlayAlbumController extends PlayController implements PlayControllerCallBack {

    /** 快进、快退的步长，毫秒 */
    private static final int SEEK_STEP = 15000;

    ArrayList<Object> tasks = new ArrayList<Object>();
    Handler handler = new Handler(new PlayAlbumController$HandlerCallback(this));

    long aid;
    long vid;
    long curTime;
    long totleTime;
    long bTime;
    long eTime;
    long timeElapsed;
    long lastTimeElapsed;

    AlbumNew album;
    Video video;
    LetvParseRef.BdAction bdAction = LetvParseRef.BdAction.PLAY;

    boolean canplay;
    boolean isList = true;
    boolean isHd;
    boolean hasHd;
    boolean hasStandard;
    boolean isDolby;
    boolean isP2PMode;
    boolean playad = true;
    boolean isPlayedAd;
    boolean isSikp;
    boolean isShowSkipEnd = true;
    boolean DownloadShow;

    BDVideoPartner.Callback cb;
    IVideo iVideo;

    /** 0 表示由服务端按 vid 定位所在页 */
    int curPage = 0;
    int pageSize = 50;
    int totle;
    int merge;
    int playCallBackState;
    int updateCount;

    String order;
    String ddUrl;
    String realUrl;
    String streamLevel;
    String mTitle;

    PlayUrl p2pPlayer;
    public PlayAlbumFullController mFullController;
    PublicLoadLayout loadLayout;
    HashMap<Integer, VideoList> videos = new HashMap<Integer, VideoList>();
    StatisticsVideoInfo statisticsVideoInfo = new StatisticsVideoInfo();
    PlayAlbumController$RequestVideoFile mRequestVideoFile;
    PlayAlbumController$RequestVideoList mRequestVideoList;

    /**
     * 一次播放的统计信息
     */
    static class StatisticsVideoInfo {
        private int bufcount;
        private String err;
        private String ddurl;
        private String playurl;

        int getBufcount() {
            return bufcount;
        }

        void setBufcount(int bufcount) {
            this.bufcount = bufcount;
        }

        void setErr(String err) {
            this.err = err;
        }

        void setDdurl(String ddurl) {
            this.ddurl = ddurl;
        }

        void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        @Override
        public String toString() {
            return "bufcount=" + bufcount + " err=" + err + " ddurl=" + ddurl + " playurl=" + playurl;
        }
    }

    public PlayAlbumController(BasePlayActivity activity) {
        super(activity);
    }

    /**
     * 播放参数来自 LetvSdk 当前的 IVideo；没有 IVideo 时抛出 NullPointerException，界面关闭。
     */
    @Override
    protected void readArguments() {
        iVideo = LetvSdk.getInstance().getVideo();
        cb = LetvSdk.getInstance().getCb();
        vid = iVideo.vID;
        aid = iVideo.aid;
        mTitle = iVideo.mTitle;
        // IVideo 的起播时间为秒
        curTime = iVideo.mCurrentTime * 1000;
        DownloadShow = iVideo.isShowDownload;
        isHd = PreferencesManager.getInstance().isPlayHd(activity);
        isSikp = PreferencesManager.getInstance().isSkip(activity);
    }

    @Override
    protected void initLayout() {
        loadLayout = UIs.createPage(activity, R.layout.play_album_full_controller);
        activity.addContentView(loadLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullController = new PlayAlbumFullController(this, loadLayout);
        mFullController.setCallBack(this);
        loadLayout.loading();
        if (vid > 0) {
            new PlayAlbumController$RequestAlbumOrVideo(this, activity).start();
        } else {
            new PlayAlbumController$RequestAlbum(this, activity).start();
        }
    }

    public AlbumNew getAlbum() {
        return album;
    }

    public void setAlbum(AlbumNew album) {
        this.album = album;
        if (album != null) {
            aid = album.getId();
        }
        mFullController.albumChange(album);
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
        mFullController.videoChange(album, video);
    }

    /**
     * 按当前清晰度重新播放当前视频，从当前位置继续
     */
    public void play() {
        if (video == null) {
            return;
        }
        curTime = activity.getPlayFragment().getCurrentPosition();
        restart();
    }

    /**
     * 播放另一集
     */
    public void play(Video video) {
        if (video == null) {
            return;
        }
        curTime = 0;
        setVideo(video);
        vid = video.getId();
        iVideo.vID = vid;
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_EPISOLDE_CHANGE, "EVENT_EPISOLDE_CHANGE", iVideo);
        }
        mFullController.initVideos();
        restart();
    }

    private void restart() {
        stopHandlerTime();
        activity.getPlayFragment().stopPlayback();
        mFullController.Inoperable();
        loadLayout.loading();
        mRequestVideoFile = new PlayAlbumController$RequestVideoFile(this, activity);
        mRequestVideoFile.start();
    }

    /**
     * 第 page 页已取到时返回 true；否则开始取这一页并返回 false
     */
    public boolean getVideoList(int page) {
        if (videos.get(page) != null) {
            return true;
        }
        new PlayAlbumController$RequestVideoList(this, activity, false, page, aid, vid).start();
        return false;
    }

    void getFrontAdNormal() {
        playAdFragment = new ADPlayFragment();
        playAdFragment.setVipViewCallBack(new PlayAlbumController$VipViewCallback(this));
    }

    /**
     * 播放 realUrl，从 curTime 开始
     */
    void startPlayNet() {
        VideoView videoView = activity.getPlayFragment();
        videoView.setVideoURI(Uri.parse(realUrl));
        if (curTime > 0) {
            videoView.seekTo((int) curTime);
        }
        videoView.start();
        loadLayout.finish();
        totleTime = video.getDuration() * 1000;
        mFullController.initProgress((int) video.getDuration(), (int) (curTime / 1000), 0);
        mFullController.star();
        mFullController.continueShow(true);
        handler.removeMessages(256);
        handler.sendEmptyMessage(256);
        if (!handler.hasMessages(257)) {
            handler.sendEmptyMessageDelayed(257, 15000L);
        }
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_PLAY_START, "EVENT_PLAY_START", iVideo);
        }
    }

    void setP2pMode() {
        isP2PMode = PreferencesManager.getInstance().getUtp();
    }

    void stopHandlerTime() {
        handler.removeMessages(256);
    }

    void updatePlayDataStatistics(String type, long time) {
        LogInfo.log("PlayStatistics", type + " vid=" + vid + " time=" + time + " " + statisticsVideoInfo);
    }

    void staticticsErrorInfo(Context context, String errCode, String type, int arg1, int arg2) {
        LogInfo.log("PlayStatistics", type + " vid=" + vid + " err=" + errCode + " " + statisticsVideoInfo);
    }

    @Override
    public void changeDirection(boolean z) {
    }

    @Override
    public void curVolume(int max, int cur) {
        if (mFullController != null) {
            mFullController.onVolumeChange(max, cur);
        }
    }

    @Override
    public void format() {
        mFullController.format();
    }

    @Override
    public void onBatteryChange(int status, int level) {
        mFullController.onBatteryChange(status, level);
    }

    @Override
    public void onNetChange() {
        mFullController.onNetChange("");
    }

    @Override
    public void onTimeChange() {
        mFullController.onTimeChange();
    }

    /**
     * 单击显示或隐藏控制栏（锁屏时不响应）
     */
    @Override
    public void onSingleTapUp() {
        if (!isLock && mFullController != null) {
            mFullController.clickShowAndHide();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void back() {
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_PLAY_STOP, "EVENT_PLAY_STOP", iVideo);
        }
        activity.finish();
    }

    @Override
    public void cancelFavorite() {
        iVideo.mIsFavorite = false;
        mFullController.favorite(0);
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_FAVORITE_CANCEL, "EVENT_FAVORITE_CANCEL", iVideo);
        }
    }

    @Override
    public void favorite() {
        iVideo.mIsFavorite = true;
        mFullController.favorite(1);
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_FAVORITE, "EVENT_FAVORITE", iVideo);
        }
    }

    @Override
    public void dlna() {
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", iVideo);
        }
    }

    /**
     * 确认后取下载地址（PlayAlbumController$RequestVideoFileForDownload）
     */
    @Override
    public void download() {
        new AlertDialog.Builder(activity).setMessage("下载“" + video.getNameCn() + "”？")
                .setPositiveButton("下载", new PlayAlbumController$DownloadClickListener(this))
                .setNegativeButton("取消", new PlayAlbumController$DismissClickListener(this)).show();
    }

    @Override
    public void forward() {
        VideoView videoView = activity.getPlayFragment();
        videoView.seekTo(videoView.getCurrentPosition() + SEEK_STEP);
    }

    @Override
    public void rewind() {
        VideoView videoView = activity.getPlayFragment();
        videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - SEEK_STEP));
    }

    @Override
    public void full() {
    }

    /**
     * 暂停并通知接入方：mCurrentTime 为当前位置（毫秒），mTotalTime 为时长（秒）
     */
    @Override
    public void pause() {
        VideoView videoView = activity.getPlayFragment();
        iVideo.mCurrentTime = videoView.getCurrentPosition();
        iVideo.mTotalTime = video == null ? 0 : video.getDuration();
        videoView.pause();
        stopHandlerTime();
        mFullController.pause();
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_PLAY_PAUSE, "EVENT_PLAY_PAUSE", iVideo);
        }
    }

    @Override
    public void seekFinish(int second) {
        activity.getPlayFragment().seekTo(second * 1000);
    }

    @Override
    public void share() {
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_SHARE, "EVENT_SHARE", iVideo);
        }
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void star() {
        activity.getPlayFragment().start();
        mFullController.star();
        handler.sendEmptyMessage(256);
        if (cb != null) {
            cb.onEvent(BDVideoPartner.EVENT_PLAY_RESUME, "EVENT_PLAY_RESUME", iVideo);
        }
    }
}
