package com.letv.sdk.yisou.video.play;

import com.letv.sdk.yisou.video.play.bean.AlbumNew;
import com.letv.sdk.yisou.video.play.bean.Video;

/**
 * 播放控制栏的基类：控件的操作交给 callBack，isShow 为控制栏是否处于显示状态
 */
public abstract class BasePlayController {

    protected PlayControllerCallBack callBack;

    private boolean show;

    public void setCallBack(PlayControllerCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public abstract void Inoperable();

    public abstract void albumChange(AlbumNew album);

    public abstract void clickShowAndHide(boolean isGone);

    public abstract boolean clickShowAndHide();

    public abstract void closeDownload();

    public abstract void continueShow(boolean isContinueShow);

    public abstract void download(int state);

    public abstract void favorite(int state);

    public abstract void format();

    public abstract void hide();

    public abstract void initDownload(AlbumNew album, Video video, boolean hasDownLoad);

    public abstract void initIntroduction();

    public abstract void initProgress(int max, int progress, int secondaryProgress);

    public abstract void initVideos();

    public abstract void onBatteryChange(int status, int level);

    public abstract void onNetChange(String path);

    public abstract void onTimeChange();

    public abstract void onVolumeChange(int max, int current);

    public abstract void pause();

    public abstract void setTitle(String title);

    public abstract void share(int state);

    public abstract void show();

    public abstract void star();

    public abstract void updateProgress(int progress, int secondaryProgress);

    public abstract void videoChange(AlbumNew album, Video video);
}
