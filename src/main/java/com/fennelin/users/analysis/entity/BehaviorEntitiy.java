/*
 * Holds one behavior log record: op, time and behavior strings plus a first-run flag. The fields
 * are filled by the three-argument constructor or by the setters.
 */
package com.fennelin.users.analysis.entity;

public class BehaviorEntitiy implements LogDataInterFace {
	/**
	 * Neither constructor sets id, so it stays -1 until setId is called.
	 */
	private long id = -1;
	private String op;
	private String time;
	private String behavior;
	private boolean isFirsRun = false;
	public BehaviorEntitiy() {
	}
	public BehaviorEntitiy(String op, String time, String behavior) {
		this.op = op;
		this.time = time;
		this.behavior = behavior;
	}

	public String getBehavior() {
		return behavior;
	}

	public long getId() {
		return id;
	}

	public String getOp() {
		return op;
	}

	public String getTime() {
		return time;
	}

	public void setBehavior(String behavior) {
		this.behavior = behavior;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isFirsRun() {
		return isFirsRun;
	}

	/**
	 * Returns this so the call can be chained, for example right after the constructor.
	 */
	public BehaviorEntitiy setFirsRun(boolean isFirsRun) {
		this.isFirsRun = isFirsRun;
		return this;
	}

}
