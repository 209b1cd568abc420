/*
 * Holds playback and download preferences in memory, in one lazily created instance reached only
 * through static methods. Each setter logs the new value and then overwrites the field. Nothing
 * here writes the values to storage, so every new process starts again from the field defaults.
 * Getters simply return the current field.
 */
package com.valsaro.player.config;

import com.valsaro.player.util.Logger;

/**
 * 播放器其他设置类
 *
 */
public class PlayerSettings {

	/**
	 * Created on first use by getInstance; every static accessor goes through it.
	 */
	private static PlayerSettings instance;

	/**
	 * 是否跳过视频头部
	 */
	private boolean needSkipHeader = true;

	/**
	 * 是否跳过视频尾部
	 */
	private boolean needSkipTail = true;

	/**
	 * 是否自动下一部
	 */
	private boolean needAutoNext = true;

	/**
	 * 下载时是否需要弹出是否确认下载的对话框
	 */
	private boolean needDownloadDialog = true;

	/**
	 * 是否自动回到上次播放进度
	 */
	private boolean needContinuePlay = true;

	/**
	 * 解码类型
	 */
	private int decodeType = 1;

	/**
	 * 是否使用so进行下载
	 */
	private boolean downloadWithSo = true;

	/**
	 * 播放广告时是否使用系统播放器
	 */
	private boolean playAdvertWithSystemPlayer = true;

	/**
	 * 清晰度模式
	 */
	private int preferDefinition = 2;

	/**
	 * Private, so getInstance is the only place an instance is created.
	 */
	private PlayerSettings() {
	}

	/**
	 * 设置偏好清晰度
	 * @param definition 清晰度
	 */
	public static void setPreferDefinition(int definition) {
		Logger.log("PlayerSettings", "setPreferDefinition " + definition);
		// Any int is accepted and stored as is. Without a call, getPreferDefinition returns the
		// default 2.
		PlayerSettings.getInstance().preferDefinition = definition;
	}

	/**
	 * 允许播放器在片头跳过设定的时间，默认为打开状态
	 */
	public static void setNeedSkipHeader(boolean needSkipHeader) {
		Logger.log("PlayerSettings", "setNeedSkipHeader " + needSkipHeader);
		// Reached through the same synchronized getInstance as the other setters, although the
		// field write itself is not synchronized.
		getInstance().needSkipHeader = needSkipHeader;
	}

	/**
	 * 是否支持跳过片头
	 */
	public static boolean isNeedSkipHeader() {
		return PlayerSettings.getInstance().needSkipHeader;
	}

	/**
	 * 设置解码类型
	 * @param decodeType 解码类型
	 */
	public static void setDecodeType(int decodeType) {
		Logger.log("PlayerSettings", "setDecodeType " + decodeType);
		// No range check is made, and the value replaces the default 1 unchanged.
		PlayerSettings.getInstance().decodeType = decodeType;
	}

	/**
	 * 允许播放器在片尾跳过设定的时间，默认为打开状态
	 */
	public static void setNeedSkipTail(boolean needSkipTail) {
		Logger.log("PlayerSettings", "setNeedSkipTail " + needSkipTail);
		getInstance().needSkipTail = needSkipTail;
	}

	/**
	 * 是否支持跳过片尾
	 */
	public static boolean isNeedSkipTail() {
		return PlayerSettings.getInstance().needSkipTail;
	}

	/**
	 * 下载时是否需要弹出是否确认下载的对话框，默认为打开
	 */
	public static void setNeedDownloadDialog(boolean needDownloadDialog) {
		Logger.log("PlayerSettings", "setNeedDownloadDialog " + needDownloadDialog);
		getInstance().needDownloadDialog = needDownloadDialog;
	}

	/**
	 * 是否支持下载时需要弹出是否确认下载的对话框
	 */
	public static boolean isNeedDownloadDialog() {
		return PlayerSettings.getInstance().needDownloadDialog;
	}

	/**
	 * 是否自动播放下一部视频
	 * @param needAutoNext 是否自动播放下一部
	 */
	public static void setNeedAutoNext(boolean needAutoNext) {
		Logger.log("PlayerSettings", "setNeedAutoNext " + needAutoNext);
		getInstance().needAutoNext = needAutoNext;
	}

	/**
	 * 是否支持自动播放下一部
	 */
	public static boolean isNeedAutoNext() {
		return PlayerSettings.getInstance().needAutoNext;
	}

	/**
	 * 获得当前偏好清晰度设置
	 */
	public static int getPreferDefinition() {
		// Returns 2 until setPreferDefinition stores another value.
		return PlayerSettings.getInstance().preferDefinition;
	}

	/**
	 * 是否需要从上次播放位置继续播放
	 */
	public static void setNeedContinuePlay(boolean needContinuePlay) {
		Logger.log("PlayerSettings", "setNeedContinuePlay " + needContinuePlay);
		PlayerSettings.getInstance().needContinuePlay = needContinuePlay;
	}

	/**
	 * 设置是否使用so进行下载
	 * @param downloadWithSo 是否使用so进行下载
	 */
	public static void setDownloadWithSo(boolean downloadWithSo) {
		Logger.log("PlayerSettings", "setDownloadWithSo " + downloadWithSo);
		PlayerSettings.getInstance().downloadWithSo = downloadWithSo;
	}

	/**
	 * 是否需要从上次播放位置继续播放
	 */
	public static boolean isNeedContinuePlay() {
		// Defaults to true, so playback resumes from the last position unless disabled.
		return PlayerSettings.getInstance().needContinuePlay;
	}

	/**
	 * 获得解码类型
	 */
	public static int getDecodeType() {
		// Returns 1 until setDecodeType stores another value.
		return PlayerSettings.getInstance().decodeType;
	}

	/**
	 * 播放广告时是否使用系统播放器
	 */
	public static void setPlayAdvertWithSystemPlayer(boolean playAdvertWithSystemPlayer) {
		Logger.log("PlayerSettings", "setPlayAdvertWithSystemPlayer " + playAdvertWithSystemPlayer);
		PlayerSettings.getInstance().playAdvertWithSystemPlayer = playAdvertWithSystemPlayer;
	}

	/**
	 * 是否使用so进行下载
	 */
	public static boolean isDownloadWithSo() {
		// Defaults to true until setDownloadWithSo(false) is called.
		return PlayerSettings.getInstance().downloadWithSo;
	}

	/**
	 * 是否播放广告时使用系统播放器
	 */
	public static boolean isPlayAdvertWithSystemPlayer() {
		// Defaults to true until setPlayAdvertWithSystemPlayer(false) is called.
		return PlayerSettings.getInstance().playAdvertWithSystemPlayer;
	}

	/**
	 * Private, so outside callers use only the static setters and getters. The synchronized
	 * modifier ensures concurrent first calls share one instance.
	 */
	private static synchronized PlayerSettings getInstance() {
		if (instance == null) {
			instance = new PlayerSettings();
		}
		return instance;
	}
}
