package com.valsaro.api;

/**
 * <p>功能描述：播放统计回调：VV、真实 VV（含加载耗时）、心跳、结束（已播时长）。</p>
 */
public interface SohuPlayerStatCallback {

	void onHeartBeat(SohuPlayerItemBuilder builder, int currentTime);

	void onEnd(SohuPlayerItemBuilder builder, int timePlayed, boolean fromUser);

	void onRealVV(SohuPlayerItemBuilder builder, int loadingTime);

	void onVV(SohuPlayerItemBuilder builder);
}
