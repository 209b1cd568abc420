package com.valsaro.player.statistic.channel;

public interface LogSentListener {
	void onSaved();
}
