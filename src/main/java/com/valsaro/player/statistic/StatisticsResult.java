package com.valsaro.player.statistic;

import java.io.Serializable;

/**
 * 一次发送过程的计数，随 log_statistics 广播发出
 */
public class StatisticsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String cause;
	public final int received;
	public final int realtimeSent;
	public final int saved;
	public final int sent;
	public final int saveFailed;
	public final int files;

	public StatisticsResult(String cause, int received, int realtimeSent, int saved, int sent, int saveFailed,
			int files) {
		this.cause = cause;
		this.received = received;
		this.realtimeSent = realtimeSent;
		this.saved = saved;
		this.sent = sent;
		this.saveFailed = saveFailed;
		this.files = files;
	}
}
