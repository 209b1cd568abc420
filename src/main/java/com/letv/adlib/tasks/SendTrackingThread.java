/*
 * Sends ad tracking reports on a one-shot background thread. The constructor captures the ad data
 * and client info and builds an AdTrackingService. execute stores a TrackingDataModel and starts
 * the thread. run then picks a path from the model's tracking type. That path sends the ad's
 * tracking URLs through AdTrackingService, and may also send a UserLogInfo record through
 * AdUserTrackingService when AdReqUrlUtil.isInPlayerAd accepts the parsed cue-point type.
 * Exceptions inside run are caught and logged, so a malformed ad or model ends the thread quietly.
 */
package com.letv.adlib.tasks;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.TrackingDataModel;
import com.letv.adlib.model.ad.common.UserLogInfo;
import com.letv.adlib.model.ad.types.TrackingType;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.types.UserLogType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.Impression;
import com.letv.adlib.model.ad.vast.Tracking;
import com.letv.adlib.model.services.AdTrackingService;
import com.letv.adlib.model.services.AdUserTrackingService;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.video.BaseClientInfo;

import java.util.ArrayList;

/**
 * 
 * 
 * 用户轨迹监控数据请求队列
 * 
 */
public class SendTrackingThread extends Thread {
	private boolean isInline;

	private AdData adData;
	private AdTrackingService adTrackingService;
	private BaseClientInfo clientInfo;
	TrackingDataModel typeModel;

	/**
	 * 创建运行线程
	 * 
	 * @param adData
	 * @param clientInfo
	 */
	public SendTrackingThread(AdData adData, BaseClientInfo clientInfo) {
		this.adData = adData;
		this.clientInfo = clientInfo;
		// True only when adData is non-null and its first creative has a Linear part; the
		// Compalete and click paths use it to choose between Linear and NonLinearAds lists. When
		// adData is non-null, this line reads the first creative directly.
		isInline = this.adData != null && this.adData.InLine.Creatives.get(0).Linear != null;
		// Built even when adData is null; run later dereferences adData on most paths, and the
		// outer catch absorbs that.
		adTrackingService = new AdTrackingService(adData, clientInfo);
	}

	/**
	 * Must be called once per instance: Thread.start throws IllegalThreadStateException on a
	 * second call. The model is set before start so the new thread sees it.
	 */
	public void execute(TrackingDataModel model) {
		this.typeModel = model;
		start();
	}

	@Override
	public void run() {
		// Also catches a NullPointerException when run executes with no model set, or when ad
		// fields are missing.
		try {
			TrackingType trackingType = typeModel.trackingType;
			UserLogErrorType logErrType = typeModel.userLogErrorType;
			String cuePointType = typeModel.cuePointType;
			String sendUrl;
			AdUserTrackingService adUserTrackingService = new AdUserTrackingService(adData, clientInfo);

			UserLogInfo userLog = new UserLogInfo();
			// Offline playback is reported as "1", online as "0".
			userLog.astatus = typeModel.isOffline ? "1" : "0";
			// Decimal string of the DSP type's numeric value.
			userLog.sys = new StringBuilder(String.valueOf(typeModel.dspType.value())).toString();
			switch (trackingType) {
			// 测速行为 ACTION (ac)
			case ACComplate:
				// Stays -1 when cuePointType is not an integer, and -1 is then passed to
				// isInPlayerAd; the other paths repeat this parse.
				int typeInt = -1;
				userLog.atype = cuePointType;
				try {
					typeInt = Integer.parseInt(cuePointType);
				} catch (NumberFormatException e2) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e2);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt)) {
					userLog.logErrType = logErrType;
					// 失败 ac_fail 成功 ac_success
					if (TextUtils.isEmpty(logErrType.value())) {
						userLog.logType = UserLogType.ACSuccess;
					} else {
						userLog.logType = UserLogType.ACFail;
					}
					// Cost time is taken against 0L here, whereas the Impression path passes
					// vastInfo.acTime.
					userLog.ut = adTrackingService.getTrackingCostTime(0L);
					// First match wins and sets ut to "0". For example, a VIP client that also has
					// ads disabled is logged as IS_VIP.
					if (logErrType == UserLogErrorType.NO_AD) {
						if (clientInfo.isVIP) {
							userLog.logErrType = UserLogErrorType.IS_VIP;
							userLog.ut = "0";
						} else if (clientInfo.isVipMovie) {
							userLog.logErrType = UserLogErrorType.IS_VIP_MOVIE;
							userLog.ut = "0";
						} else if (clientInfo.isDisableAd) {
							userLog.logErrType = UserLogErrorType.DISABLED;
							userLog.ut = "0";
						}
					}
					adUserTrackingService.sendTracking(userLog);
				}
				break;
			case Impression:
				// Non-SAPC impressions are sent when the ad starts. SAPC ones are held back and
				// sent by the Compalete path, so each impression list is sent on one of the two
				// paths.
				if (!adData.InLine.isSAPC) {
					ArrayList<Impression> imps = adData.InLine.impressions;
					for (int i = 0; i < imps.size(); i++) {
						sendUrl = adTrackingService.getSendUrlString(imps.get(i).url,
								TrackingType.Impression.getValueString());
						adTrackingService.sendTracking(sendUrl, TrackingType.Impression.name());
					}
				} else {
					ARKDebugManager.setNativeLog("结束频控！！！不发送");
				}
				userLog.atype = cuePointType;
				// 判断是播前广告还是播中广告， 播中广告不记录该条用户行为
				int typeInt2 = -1;
				try {
					typeInt2 = Integer.parseInt(cuePointType);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt2)) {
					userLog.logType = UserLogType.EventStart;
					userLog.logErrType = UserLogErrorType.NO_ERROR;
					// Time is measured from the VAST info's acTime.
					userLog.ut = adTrackingService.getTrackingCostTime(adData.vastInfo.acTime);
					adUserTrackingService.sendTracking(userLog);
				}
				break;
			case Compalete:
				if (adData.InLine.isSAPC) {
					ArrayList<Impression> imps = adData.InLine.impressions;
					for (int i = 0; i < imps.size(); i++) {
						sendUrl = adTrackingService.getSendUrlString(imps.get(i).url,
								TrackingType.Impression.getValueString());
						adTrackingService.sendTracking(sendUrl, TrackingType.Impression.name());
					}
					ARKDebugManager.setNativeLog("结束频控！！！发送");
				}
				ArrayList<Tracking> list;
				if (isInline) {
					list = adData.InLine.Creatives.get(0).Linear.TrackingEvents;
				} else {
					list = adData.InLine.Creatives.get(0).NonLinearAds.TrackingEvents;
				}
				// A null event list is treated as empty, so nothing is sent.
				if (list == null) {
					list = new ArrayList<Tracking>();
				}
				for (int i = 0; i < list.size(); i++) {
					// 播放完成：complete
					if ("complete".equals(list.get(i).event)) {
						sendUrl = adTrackingService.getSendUrlString(list.get(i).url,
								TrackingType.EventTracking.getValueString());
						adTrackingService.sendTracking(sendUrl, TrackingType.EventTracking.name());
					}
				}
				userLog.atype = cuePointType;
				// 判断是播前广告还是播中广告， 播中广告不记录该条用户行为
				int typeInt3 = -1;
				try {
					typeInt3 = Integer.parseInt(cuePointType);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt3)) {
					userLog.logType = UserLogType.EventEnd;
					userLog.logErrType = logErrType;
					// Raw downTime value, with no conversion through getTrackingCostTime.
					userLog.ut = String.valueOf(adData.vastInfo.downTime);
					adUserTrackingService.sendTracking(userLog);
				}
				break;
			case DownloadError:
				userLog.atype = cuePointType;
				int typeInt4 = -1;
				try {
					typeInt4 = Integer.parseInt(cuePointType);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt4)) {
					userLog.logType = UserLogType.EventStart;
					userLog.logErrType = logErrType;
					// Carries the model's combined error code; ut is fixed at "0" because there is
					// no timing to report.
					userLog.combineErrCode = typeModel.errorCode;
					userLog.ut = "0";
					adUserTrackingService.sendTracking(userLog);
				}
				break;

			case ReachS:
				// Sends impression URLs without writing a user log, unlike the Impression path.
				ArrayList<String> impss = adData.InLine.GetImpressions();
				for (int i = 0; i < impss.size(); i++) {
					sendUrl = adTrackingService.getSendUrlString(impss.get(i), TrackingType.Impression.getValueString());
					adTrackingService.sendTracking(sendUrl, TrackingType.Impression.name());
				}
				break;
			// Sends each URL tagged as EventTracking and writes no user log.
			case ReachR:
				ArrayList<String> reachRUrls = adData.InLine.getReachRs();
				for (int i = 0; i < reachRUrls.size(); i++) {
					sendUrl = adTrackingService.getSendUrlString(reachRUrls.get(i), TrackingType.EventTracking.getValueString());
					adTrackingService.sendTracking(sendUrl, TrackingType.EventTracking.name());
				}
				break;
			// 点击行为
			case ClickThrough:
			// Both click types share this path. The URL is built with the actual type's value, but
			// each request is tagged ClickTracking. Non-linear ads use only the first item's click
			// list.
			case ClickTracking:
				ArrayList<String> cts;
				if (isInline) {
					cts = adData.InLine.Creatives.get(0).Linear.VideoClicks.clickTrackings;
				} else {
					cts = adData.InLine.Creatives.get(0).NonLinearAds.items.get(0).clickTrackings;
				}
				for (int i = 0; i < cts.size(); i++) {
					sendUrl = adTrackingService.getSendUrlString(cts.get(i), trackingType.getValueString());
					adTrackingService.sendTracking(sendUrl, TrackingType.ClickTracking.name());
				}
				userLog.atype = cuePointType;
				// 判断是播前广告还是播中广告， 播中广告不记录该条用户行为
				int typeInt5 = -1;
				try {
					typeInt5 = Integer.parseInt(cuePointType);
				} catch (NumberFormatException e) {
					ARKDebugManager.showArkErrorInfo("atype转换失败", e);
				}
				if (AdReqUrlUtil.isInPlayerAd(typeInt5)) {
					userLog.logType = UserLogType.EventClicked;
					userLog.logErrType = logErrType;
					userLog.ut = String.valueOf(adData.vastInfo.downTime);
					adUserTrackingService.sendTracking(userLog);
				}
				break;

			default:
				// Any other tracking type sends nothing.
				break;
			}
		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("发送监测异常", e);
		}
	}
}
