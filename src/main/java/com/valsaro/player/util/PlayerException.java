package com.valsaro.player.util;

/**
 * 播放器 SDK 使用错误，例如未初始化就创建播放器
 */
public class PlayerException extends RuntimeException {

	public PlayerException(String message) {
		super(message);
	}
}
