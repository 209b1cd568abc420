/*
 * Holds one exception log record. Every string field starts as an empty string and eid starts at
 * -1, so a record with no setters called still returns empty values rather than null.
 */
package com.fennelin.users.analysis.entity;

/**
 * Exception日志数据实体
 * 
 * 
 */
public class ExceptionEntity implements LogDataInterFace {

	private long eid = -1;
	private String type = "";
	private String message = "";
	private String stack = "";
	private String className = "";
	private String time = "";

	public String getClassName() {
		return className;
	}

	public long getEid() {
		return eid;
	}

	/**
	 * The quote replacement happens only on read and the stored message is unchanged. For example,
	 * a stored a"b is returned as a'b.
	 */
	public String getMessage() {
		// 避免json格式出错
		return message.replace("\"", "'");
	}
	
	public String getStack() {
		return stack;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setEid(long eid) {
		this.eid = eid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}
	

}
