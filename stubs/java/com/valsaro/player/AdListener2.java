package com.valsaro.player;

/**
 * Stand-in for a callback of the player SDK's playback engine (not the real engine): stutter reports.
 */
public interface AdListener2 {
	void onReportCantonInfo(String info);
}
