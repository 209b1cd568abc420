/*
 * Holds one activity log record: setters fill the fields and getters read them back, with no other
 * logic. It implements LogDataInterFace, like the other entities in this package.
 */
package com.fennelin.users.analysis.entity;

/**
 * Activity日志数据实体
 * 
 */
public class ActivityEntity implements LogDataInterFace {
	
	/**
	 * The id stays -1 until setId is called.
	 */
	private long id = -1;
	private String time = null;
	private String current_activity = null;
	private String refer_activity = null;
	/**
	 * use_time starts as an empty string, while the other string fields start as null.
	 */
	private String use_time = "";
	//流量
	public long upTraffic ;
	public long downTraffic ;

	public String getCurrent_activity() {
		return current_activity;
	}

	public long getId() {
		return id;
	}

	public String getRefer_activity() {
		return refer_activity;
	}

	public String getTime() {
		return time;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setCurrent_activity(String current_activity) {
		this.current_activity = current_activity;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setRefer_activity(String refer_activity) {
		this.refer_activity = refer_activity;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

}
