package com.valsaro.api;

/**
 * <p>功能描述：一个视频下载任务。</p>
 * <p>注意事项：保存目录以路径分隔符结尾，完整路径为 getSaveDir() + getSaveFileName()。</p>
 */
public class DownloadInfo {

	private long taskId;
	private final long vid;
	private final long aid;
	private final int site;
	private final int definition;
	private String title;
	private String saveDir;
	private String saveFileName;
	private boolean fullMp4 = true;
	private int downloadVideoType;

	/**
	 * @param definition 清晰度 1,2,4,8
	 */
	public DownloadInfo(long vid, long aid, int site, int definition) {
		this.vid = vid;
		this.aid = aid;
		this.site = site;
		this.definition = definition;
	}

	public long getTaskId() {
		return taskId;
	}

	public long getVid() {
		return vid;
	}

	public int getSite() {
		return site;
	}

	/**
	 * 所属合集，即专辑 id
	 */
	public long getSid() {
		return aid;
	}

	public String getSaveDir() {
		return saveDir;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public String getTitle() {
		return title;
	}

	public boolean isFullMp4() {
		return fullMp4;
	}

	public int getDefinition() {
		return definition;
	}

	/**
	 * 1 表示需要自有播放器才能播放
	 */
	public int getDownloadVideoType() {
		return downloadVideoType;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	void setTitle(String title) {
		this.title = title;
	}

	void setSaveFile(String saveDir, String saveFileName) {
		this.saveDir = saveDir;
		this.saveFileName = saveFileName;
	}
}
