package com.jalvobex.player.ui;

/**
 * 播放器控制接口，MediaController 通过它操作播放界面
 */
public interface IMediaPlayerControl {

	void start();

	void pause();

	void stop();

	void seekTo(long pos);

	boolean isPlaying();

	long getDuration();

	long getCurrentPosition();

	/** 缓冲进度，0 到 100 */
	int getBufferPercentage();

	/** 退出播放器 */
	void back();

	/** 锁定/解锁屏幕方向 */
	void lockScreen(boolean lock);

	void playNextVideo();

	/** 播放失败后重试 */
	void tryPlay();

	/** 打开视频来源页面 */
	void goSourceWeb();

	void download();

	void insertToFavoriteDB();

	void cancleFavoriteForDB();

	/** 显示清晰度列表 */
	void showDefinitionListView();

	/** 显示数字集列表（电视剧、动漫） */
	void showNumberTvListView();

	/** 显示综艺分集列表 */
	void showVarietyListView();
}
