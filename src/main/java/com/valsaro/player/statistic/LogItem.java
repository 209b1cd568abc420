package com.valsaro.player.statistic;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条统计日志。type 决定上报地址和保存的通道：0 行为(mc)，1 播放(svv)，2 卡顿(caton)，3 网络(sbd)。
 */
public abstract class LogItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract int getType();

	/**
	 * 有上报地址才能发送
	 */
	public boolean canSend() {
		return !TextUtils.isEmpty(StatisticHelper.getLogUrl(getType()));
	}

	/**
	 * 实时发送失败后是否存入文件稍后重发
	 */
	public boolean needSave() {
		return true;
	}

	/**
	 * 上报地址加上各字段组成的参数
	 */
	public String getUrl() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		putParams(params);
		StringBuilder sb = new StringBuilder(StatisticHelper.getLogUrl(getType()));
		boolean first = true;
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(e.getKey()).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	protected abstract void putParams(Map<String, String> params);

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
