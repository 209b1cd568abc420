package com.valsaro.player.statistic.channel;

public interface LogFailListener {
	void onFailed();
}
