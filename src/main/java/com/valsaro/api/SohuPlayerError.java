package com.valsaro.api;

/**
 * <p>功能描述：播放器出错的分类。</p>
 */
public enum SohuPlayerError {
	UNKNOWN, INTERNAL, NETWORK, FILESYSTEM, NOTSURPORT
}
