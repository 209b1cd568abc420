package com.valsaro.api;

import com.valsaro.player.config.PlayerSettings;

/**
 * <p>功能描述：播放设置：跳过片头片尾、自动播放下一个、偏好清晰度（1,2,4,8）。</p>
 */
public class SohuPlayerSetting {

	public static boolean getNeedSkipHeader() {
		return PlayerSettings.isNeedSkipHeader();
	}

	public static void setNeedSkipHeader(boolean needSkipHeader) {
		PlayerSettings.setNeedSkipHeader(needSkipHeader);
	}

	public static boolean getNeedSkipTail() {
		return PlayerSettings.isNeedSkipTail();
	}

	public static void setNeedSkipTail(boolean needSkipTail) {
		PlayerSettings.setNeedSkipTail(needSkipTail);
	}

	public static boolean getNeedAutoNext() {
		return PlayerSettings.isNeedAutoNext();
	}

	public static void setNeedAutoNext(boolean needAutoNext) {
		PlayerSettings.setNeedAutoNext(needAutoNext);
	}

	public static int getPreferDefinition() {
		return PlayerSettings.getPreferDefinition();
	}

	public static void setPreferDefinition(int definition) {
		PlayerSettings.setPreferDefinition(definition);
	}
}
