/*
 * A page of notifications holding a total count, the list of NotificationItem entries and a
 * message string.
 */
package com.valsaro.player.net.entity;

import java.util.ArrayList;
import java.util.List;

public class NotificationList {
	private int total;
	/**
	 * Starts as an empty ArrayList, so getDetails returns a non-null list until setDetails is
	 * given null. setDetails stores the caller's list itself, so later changes to that list show
	 * through here.
	 */
	private List<NotificationItem> details = new ArrayList<NotificationItem>();
	private String message;


	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setDetails(List<NotificationItem> details) {
		this.details = details;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<NotificationItem> getDetails() {
		return details;
	}


}
