/*
 * Video response holder with a public status, a title, a list of ItemEntry items, a VideoDetail
 * and a level. Only detail has a getter.
 */
package com.valsaro.player.net.entity;

import java.util.ArrayList;

public class VideoInfo2 {
	/**
	 * Public, so callers can read or write it directly as well as through setStatus.
	 */
	public int status;
	private String title;
	/**
	 * Begins empty and is replaced wholesale by setItems, which keeps the caller's list rather
	 * than copying it.
	 */
	private ArrayList<ItemEntry> items = new ArrayList<ItemEntry>();
	private VideoDetail detail;
	private int level;


	public VideoDetail getDetail() {
		return detail;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDetail(VideoDetail detail) {
		this.detail = detail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(ArrayList<ItemEntry> items) {
		this.items = items;
	}

	public void setLevel(int level) {
		this.level = level;
	}


}
