package com.valsaro.player.playermanager.log;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.valsaro.player.playermanager.LogInfo2;
import com.valsaro.player.playermanager.item.Definition;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.statistic.entity.PlayStatistic;
import com.valsaro.player.util.DefinitionUtils;
import com.valsaro.player.util.Logger;

/**
 * 一次播放过程的统计：VV（取得播放项）、真实 VV（首次开播，带加载耗时）、播放中每分钟一次心跳、
 * 结束（累计播放秒数），以及缓冲和卡顿。播放统计走 svv 通道，缓冲和卡顿走 caton 通道，
 * 同时回调 StatCallback。
 */
public class PlayLogger {

	public interface StatCallback {
		void onHeartBeat(PlayItem playItem, int currentTime);

		void onEnd(PlayItem playItem, int timePlayed, boolean fromUser);

		void onRealVV(PlayItem playItem, int loadingTime);

		void onVV(PlayItem playItem);
	}

	static final long HEARTBEAT_INTERVAL = 60 * 1000;

	private static PlayLogger instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private StatCallback statCallback;
	private LogInfo2 session;
	private Definition definition = Definition.UNCERTAINTY;
	private boolean started = false;
	private long loadStart = 0;
	private long playStart = 0;
	private long playedMs = 0;
	private boolean buffering = false;
	private long bufferStart = 0;

	private final Runnable heartbeat = new Runnable() {
		@Override
		public void run() {
			int played = getPlayedSeconds();
			send(1, "heartbeat", String.valueOf(played));
			if (statCallback != null && session != null) {
				statCallback.onHeartBeat(session.item, played);
			}
			handler.postDelayed(this, HEARTBEAT_INTERVAL);
		}
	};

	public static synchronized PlayLogger getInstance() {
		if (instance == null) {
			instance = new PlayLogger();
		}
		return instance;
	}

	public void setStatCallback(StatCallback callback) {
		statCallback = callback;
	}

	public void setDefinition(Definition definition) {
		this.definition = definition;
	}

	/**
	 * 取得新的播放项，开始一次新的播放过程
	 */
	public void logVV(LogInfo2 info, int extra) {
		resetSession(info);
		send(1, "vv", String.valueOf(extra));
		if (statCallback != null) {
			statCallback.onVV(info.item);
		}
	}

	public void logLoad(LogInfo2 info) {
		if (session == null) {
			resetSession(info);
		}
		session = info;
		loadStart = SystemClock.elapsedRealtime();
	}

	/**
	 * 首次开播记真实 VV；之后每次开播（含暂停后继续）恢复计时和心跳
	 */
	public void logStart(LogInfo2 info, boolean resumed) {
		if (session == null) {
			resetSession(info);
		}
		session = info;
		long now = SystemClock.elapsedRealtime();
		if (!started) {
			started = true;
			int loading = loadStart > 0 ? (int) (now - loadStart) : 0;
			send(1, "realvv", String.valueOf(loading));
			if (statCallback != null) {
				statCallback.onRealVV(info.item, loading);
			}
		}
		if (playStart == 0) {
			playStart = now;
			handler.removeCallbacks(heartbeat);
			handler.postDelayed(heartbeat, HEARTBEAT_INTERVAL);
		}
	}

	public void logPause(LogInfo2 info, boolean fromUser, int extra) {
		pauseTiming();
	}

	public void logBackground() {
		pauseTiming();
	}

	/**
	 * 开播过的播放过程结束时记录累计播放秒数
	 */
	public void logStop(LogInfo2 info, boolean fromUser, int stopType) {
		pauseTiming();
		if (started) {
			int played = getPlayedSeconds();
			send(1, "end", String.valueOf(played));
			if (statCallback != null) {
				statCallback.onEnd(info.item, played, fromUser);
			}
		}
		session = null;
		started = false;
	}

	/**
	 * 停止的是广告而不是正片：不记结束，只停止计时
	 */
	public void cancelStop() {
		pauseTiming();
	}

	public void logAction(String action, String time) {
		send(2, action, time);
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void setBuffering(boolean buffering) {
		this.buffering = buffering;
	}

	public void logBufferStart() {
		bufferStart = SystemClock.elapsedRealtime();
	}

	public void logBufferEnd() {
		if (bufferStart > 0) {
			send(2, "buffer", String.valueOf(SystemClock.elapsedRealtime() - bufferStart));
			bufferStart = 0;
		}
	}

	private void resetSession(LogInfo2 info) {
		handler.removeCallbacks(heartbeat);
		session = info;
		started = false;
		loadStart = 0;
		playStart = 0;
		playedMs = 0;
	}

	private void pauseTiming() {
		handler.removeCallbacks(heartbeat);
		if (playStart > 0) {
			playedMs += SystemClock.elapsedRealtime() - playStart;
			playStart = 0;
		}
	}

	private int getPlayedSeconds() {
		long ms = playedMs + (playStart > 0 ? SystemClock.elapsedRealtime() - playStart : 0);
		return (int) (ms / 1000);
	}

	private void send(int type, String event, String value) {
		Logger.info("PlayLogger", "type:" + type + ", " + event + "=" + value);
		PlayStatistic statistic = new PlayStatistic(type, event, value);
		if (session != null && session.item != null) {
			statistic.setVideo(session.item.getVid(), session.item.getAid(), DefinitionUtils.toCode(definition),
					session.playerType);
		}
		StatisticHelper.sendStatistic(statistic);
	}
}
