/*
 * Holds one custom log line and its id, set by the two-argument constructor or by the setters.
 */
package com.fennelin.users.analysis.entity;

/**
 * 自定义log日志
 * */
public class CustomEntitiy implements LogDataInterFace {
	private long id;
	private String custom_log;
	/**
	 * Leaves id at 0 and custom_log null.
	 */
	public CustomEntitiy() {
		
	}
	public CustomEntitiy(long id, String custom_log) {
		this.id = id;
		this.custom_log = custom_log;
	}
	public String getCustom_log() {
		return custom_log;
	}
	public long getId() {
		return id;
	}

	public void setCustom_log(String custom_log) {
		this.custom_log = custom_log;
	}

	public void setId(long id) {
		this.id = id;
	}
}
