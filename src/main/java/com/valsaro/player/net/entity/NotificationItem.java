/*
 * Mutable data holder for one notification entry: type, size, two long timestamps, text fields,
 * links and a level. Getters exist only for content, title, size, url and level; the other fields
 * are reached through setters alone.
 */
package com.valsaro.player.net.entity;

public class NotificationItem {
	/**
	 * Numeric category; this class stores it without interpreting it.
	 */
	private int type;
	private long size;

	/**
	 * Both date and start are raw longs, and no unit is fixed here.
	 */
	private long date;
	private String artist;
	private String title;          //标题
	private String url;
	/**
	 * Unlike type, level can be read back through getLevel.
	 */
	private int level;
	private String subtitle;       //副标题
	private String description;
	/**
	 * image and link are independent strings, and neither is checked or derived from url.
	 */
	private String image;
	private String link;
	private String content;
	private long start;


	public String getContent() {
		return content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getSize() {
		return size;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLevel() {
		return level;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLink(String link) {
		this.link = link;
	}


}
