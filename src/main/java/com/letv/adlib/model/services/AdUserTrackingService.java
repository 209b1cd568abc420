/*
 * Builds and sends user-behaviour tracking URLs for one ad. getDcTracking fills a caller-supplied
 * UserLogInfo in place, using the client info kept at construction and the ad's VAST data, and
 * sets the fields each log type needs. getQueryString then joins the buildQueryParams output and
 * any dynamic parameters onto the reporting domain. sendTracking hands the finished URL and the
 * log type name to the AdTrackingService created in the constructor. The duration and oiid helpers
 * read either this ad alone or every ad in adData.vastInfo.adDatas.
 */
package com.letv.adlib.model.services;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.IPlayerStatusDelegate;
import com.letv.adlib.model.ad.common.UserLogInfo;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.types.UserLogType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.CommonClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 广告跟踪
 * 
 */
public class AdUserTrackingService {
	/**
	 * Base of every report URL: getQueryString appends the name=value pairs directly after it and
	 * adds no separator of its own.
	 */
	private String dcDomainString = ConfigurationUtil.getInstance().getDcDomain(); 
	private CommonClientInfo clientInfo;
	private MobileAppClientInfo mobileAppClientInfo;
	private AdData adData;
	private AdTrackingService adTrackingService;
	/**
	 * True only when the first creative of this ad has a Linear part; it gates both duration
	 * helpers and selects which resource URL feeds loc and ftype.
	 */
	private boolean isInline = false;

	public AdUserTrackingService(AdData adData, BaseClientInfo clientInfo) {
		this.adData = adData;
		// At most one of the two client fields is set; a BaseClientInfo of any other type leaves
		// both null, and getDcTracking then reads the null clientInfo.
		if (clientInfo instanceof CommonClientInfo) {
			this.clientInfo = (CommonClientInfo) clientInfo;
		} else if (clientInfo instanceof MobileAppClientInfo) {
			this.mobileAppClientInfo = (MobileAppClientInfo) clientInfo;
		}
		this.adTrackingService = new AdTrackingService(adData, clientInfo);
		// A null adData gives false; otherwise the ad must have at least one creative, because
		// get(0) is called on the list.
		isInline = this.adData == null ? false
				: this.adData.InLine.Creatives.get(0).Linear == null ? false
						: true;
		// 设置后台服务域名
		dcDomainString = ConfigurationUtil.getInstance().getDcDomain();

	}

	/**
	 * 构造请求的参数
	 * 
	 * @param logger
	 * @return
	 */
	private ArrayList<NameValuePair> buildQueryParams(UserLogInfo logger)
			throws UnsupportedEncodingException {
		// Adds a pair for each non-empty field in a fixed order. Only cur_url, ref and loc are
		// URL-encoded here; the other values are passed through raw. The catch block rethrows the
		// exception unchanged.
		try {
			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			if (!TextUtils.isEmpty(logger.act)) {
				arrayList.add(new BasicNameValuePair("act", logger.act));
			}

			if (!TextUtils.isEmpty(logger.atype)) {
				arrayList.add(new BasicNameValuePair("atype", logger.atype));
			}

			if (!TextUtils.isEmpty(logger.ch)) {
				arrayList.add(new BasicNameValuePair("ch", logger.ch));
			}

			if (!TextUtils.isEmpty(logger.cid)) {
				arrayList.add(new BasicNameValuePair("cid", logger.cid));
			}

			if (!TextUtils.isEmpty(logger.ct)) {
				arrayList.add(new BasicNameValuePair("ct", logger.ct));
			}

			if (!TextUtils.isEmpty(logger.cur_url)) {
				arrayList.add(new BasicNameValuePair("cur_url", URLEncoder
						.encode(logger.cur_url, "UTF-8")));
			}
			if (!TextUtils.isEmpty(logger.dur)) {
				arrayList.add(new BasicNameValuePair("dur", logger.dur));
			}
			if (!TextUtils.isEmpty(logger.err)) {
				arrayList.add(new BasicNameValuePair("err", logger.err));
			} else {
				// err is always present: an empty value becomes "0", so the list always holds at
				// least one non-empty pair.
				arrayList.add(new BasicNameValuePair("err", "0"));
			}
			if (!TextUtils.isEmpty(logger.ia)) {
				arrayList.add(new BasicNameValuePair("ia", logger.ia));
			}
			if (!TextUtils.isEmpty(logger.lc)) {
				arrayList.add(new BasicNameValuePair("lc", logger.lc));
			}
			if (!TextUtils.isEmpty(logger.mmsid)) {
				arrayList.add(new BasicNameValuePair("mmsid", logger.mmsid));
			}
			if (!TextUtils.isEmpty(logger.oiid)) {
				arrayList.add(new BasicNameValuePair("oiid", logger.oiid));
			}
			if (!TextUtils.isEmpty(logger.ontime)) {
				arrayList.add(new BasicNameValuePair("ontime", logger.ontime));
			}
			if (!TextUtils.isEmpty(logger.p1)) {
				arrayList.add(new BasicNameValuePair("p1", logger.p1));
			}
			if (!TextUtils.isEmpty(logger.p2)) {
				arrayList.add(new BasicNameValuePair("p2", logger.p2));
			}
			if (!TextUtils.isEmpty(logger.p3)) {
				arrayList.add(new BasicNameValuePair("p3", logger.p3));
			}
			if (!TextUtils.isEmpty(logger.pid)) {
				arrayList.add(new BasicNameValuePair("pid", logger.pid));
			}
			if (!TextUtils.isEmpty(logger.pv)) {
				arrayList.add(new BasicNameValuePair("pv", logger.pv));
			}
			if (!TextUtils.isEmpty(logger.py)) {
				arrayList.add(new BasicNameValuePair("py", logger.py));
			}
			if (!TextUtils.isEmpty(logger.ref)) {
				arrayList.add(new BasicNameValuePair("ref", URLEncoder.encode(
						logger.ref, "UTF-8")));
			}
			if (!TextUtils.isEmpty(logger.ry)) {
				arrayList.add(new BasicNameValuePair("ry", logger.ry));
			}
			if (!TextUtils.isEmpty(logger.ty)) {
				arrayList.add(new BasicNameValuePair("ty", logger.ty));
			}
			if (!TextUtils.isEmpty(logger.ut)) {
				arrayList.add(new BasicNameValuePair("ut", logger.ut));
			}
			if (!TextUtils.isEmpty(logger.uid)) {
				arrayList.add(new BasicNameValuePair("uid", logger.uid));
			}
			if (!TextUtils.isEmpty(logger.uuid)) {
				arrayList.add(new BasicNameValuePair("uuid", logger.uuid));
			}
			if (!TextUtils.isEmpty(logger.vid)) {
				arrayList.add(new BasicNameValuePair("vid", logger.vid));
			}
			if (!TextUtils.isEmpty(logger.vlen)) {
				arrayList.add(new BasicNameValuePair("vlen", logger.vlen));
			}
			if (!TextUtils.isEmpty(logger.loc)) {
				arrayList.add(new BasicNameValuePair("loc", URLEncoder.encode(
						logger.loc, "UTF8")));
			}
			if (!TextUtils.isEmpty(logger.ord)) {
				arrayList.add(new BasicNameValuePair("ord", logger.ord));
			}
			if (!TextUtils.isEmpty(logger.id)) {
				arrayList.add(new BasicNameValuePair("id", logger.id));
			}
			if (!TextUtils.isEmpty(logger.size)) {
				arrayList.add(new BasicNameValuePair("size", logger.size));
			}
			if (!TextUtils.isEmpty(logger.v)) {
				arrayList.add(new BasicNameValuePair("v", logger.v));
			}
			if (!TextUtils.isEmpty(logger.ftype)) {
				arrayList.add(new BasicNameValuePair("ftype", logger.ftype));
			}
			if (!TextUtils.isEmpty(logger.astatus)) {
				arrayList.add(new BasicNameValuePair("astatus", logger.astatus));
			}
			// aps, sys and ver are added without a check; a null or empty value is dropped later
			// by getQueryString.
			arrayList.add(new BasicNameValuePair("aps", ConfigurationUtil
					.getInstance().getAdSdkVer()));
			arrayList.add(new BasicNameValuePair("sys", logger.sys));
			arrayList.add(new BasicNameValuePair("ver", "2.0"));
			return arrayList;
		} catch (Throwable _ex) {
			throw _ex;
		}
	}

	/**
	 * Number of ads in the same VAST response, or 0 without adData; it is reported as ct.
	 */
	private int getAdCount() {
		return adData == null ? 0 : adData.vastInfo.adDatas.size();
	}

	/**
	 * With false, returns this ad's order_item_id. With true, joins every ad's non-null
	 * order_item_id with underscores, for example ids 11 and 12 give "11_12_" and then "11_12". An
	 * ad that throws is logged and skipped, and the result is "" when no ad has an id.
	 */
	private String getOiid(boolean isArrayByUnderbar) {
		String oiid = null;
		if (this.adData == null)
			return null;
		if (!isArrayByUnderbar) {
			return this.adData.order_item_id;
		} else {
			oiid = "";
			for (int i = 0; i < getAdCount(); i++) {
				try {
					if (adData.vastInfo.adDatas.get(i).order_item_id != null)
						oiid += adData.vastInfo.adDatas.get(i).order_item_id
								+ "_";
				} catch (Exception e) {
					ARKDebugManager
							.showArkErrorInfo("提取oiid出错", e);
				}
			}
			// A single id such as "5" gives "5_", whose length is 2, so it is still trimmed to
			// "5".
			if (oiid.length() > 1) {
				oiid = oiid.substring(0, oiid.length() - 1);
			}
			return oiid;
		}
	}

	/**
	 * An empty string here means buildQueryParams leaves ontime out.
	 */
	private String getOnTime(IPlayerStatusDelegate playerStatusDelegate) {
		return playerStatusDelegate == null ? "" : String
				.valueOf(playerStatusDelegate.getVideoCurrentTime());
	}

	/**
	 * One-based position of the ad: sequence 0 gives "1". Without adData the result is also "1".
	 */
	private String getOrderIndex() {
		return this.adData == null ? "1" : String
				.valueOf(this.adData.sequence + 1);
	}

	/**
	 * 对用户的行为数据进行处理
	 * 
	 * @param s
	 *            定义的url
	 * @param logger
	 *            日志信息
	 * @param externalParams
	 *            额外参数
	 * @return 返回的是一个url
	 */
	private String getQueryString(String s, UserLogInfo logger,
			Map<String, String> externalParams) throws UnsupportedEncodingException {
		// Appends "name=value&" for each non-empty pair, then "key=value&" for each non-empty
		// external parameter with only the value encoded. The last character is then cut off.
		// Because err is never empty, that character is always a trailing '&': base B plus
		// "act=ac&err=0&" gives "Bact=ac&err=0".
		try {
			StringBuilder stringBuilder = new StringBuilder(s);

			// 发到后台的数据，有特殊字符，做url encode避免后台解析错误，前台做转义
			ArrayList<NameValuePair> arrayList = buildQueryParams(logger);

			if (arrayList.size() > 0) {
				for (int i = 0; i < arrayList.size(); i++) {
					if (!TextUtils.isEmpty(arrayList.get(i).getValue())) {
						stringBuilder.append(arrayList.get(i).getName()
								+ "=" + arrayList.get(i).getValue() + "&");
					}
				}
			}
			if (externalParams != null) {
				// The external parameters appear in the map's own iteration order.
				for (String key : externalParams.keySet()) {
					String value = externalParams.get(key);
					if (value != null && !TextUtils.isEmpty(value)) {

						stringBuilder.append(key + "="
								+ URLEncoder.encode(value, "UTF8") + "&");
					}
				}
			}
			return stringBuilder.substring(0, stringBuilder.length() - 1);
		} catch (Throwable _ex) {
			throw _ex;
		}
	}

	/**
	 * Milliseconds since vastInfo.acTime. Any exception, such as a null adData, is logged and
	 * gives "0".
	 */
	private String getUsedTime() {
		Long ms = null;
		try {
			ms = System.currentTimeMillis() - adData.vastInfo.acTime;
		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("转换时间失败", e);
			ms = 0l;
		}
		return String.valueOf(ms);
	}

	/**
	 * True only for a non-empty URL that does not contain the reporting domain. TrackError
	 * therefore never reports an empty loc or a failure on the reporting domain itself.
	 */
	private boolean isReportUrl(String url) {

		if (!TextUtils.isEmpty(url)) {
			if (url.contains(ConfigurationUtil.getInstance().getDcDomain()))
				return false;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 构造上报地址
	 * 
	 * @param logInfo
	 * @return
	 */
	public String getDcTracking(UserLogInfo logInfo) {
		// Mutates logInfo directly, so the same object should not be reused across calls without
		// care. err and ct are set first and can be overwritten by the per-type branches below.
		UserLogType logType = logInfo.logType;
		logInfo.err = logInfo.logErrType.value();
		logInfo.ct = String.valueOf(getAdCount());
		Map<String, String> externalParams = null;
		// The common-client path copies many fields and takes atype from the ad's cue point type.
		// The mobile path copies only four ids, keeps the caller's atype, and sends dynamicParams
		// as extra query parameters.
		if (mobileAppClientInfo == null) {
			logInfo.ch = clientInfo.ch;
			logInfo.cid = clientInfo.cid;
			logInfo.atype = this.adData.cuepoint_type;
			logInfo.mmsid = clientInfo.mmsid;
			logInfo.p1 = clientInfo.p1;
			logInfo.p2 = clientInfo.p2;
			logInfo.p3 = clientInfo.p3;
			logInfo.pid = clientInfo.pid;
			logInfo.pv = clientInfo.pv;
			logInfo.py = clientInfo.py;
			logInfo.uid = clientInfo.uid;
			logInfo.uuid = clientInfo.userUniqueId;
			logInfo.vid = clientInfo.vid;
			logInfo.vlen = String.valueOf(clientInfo.videoDuration);
			logInfo.ontime = getOnTime(clientInfo.playerStatusDelegate);

		} else {
			externalParams = mobileAppClientInfo.dynamicParams;
			logInfo.cid = mobileAppClientInfo.cid;
			logInfo.pid = mobileAppClientInfo.pid;
			logInfo.vid = mobileAppClientInfo.vid;
			logInfo.mmsid = mobileAppClientInfo.mmsid;
			logInfo.ontime = getOnTime(mobileAppClientInfo.playerStatusDelegate);
		}
		// atype must be non-null at this point or equals throws. Overlay maps to "14", Standard
		// maps to "13", and any other value is sent unchanged.
		if (logInfo.atype.equals(CuePointType.Overlay.value()))
			logInfo.atype = "14";
		else if (logInfo.atype.equals(CuePointType.Standard.value()))
			logInfo.atype = "13";
		// 处理每个事件的参数内容
		switch (logType) {
		// Ad-call events report values for every ad in the response, joined by underscores. ry is
		// "1" only for NO_ERROR; each listed error type sets a fixed ia code, and any unlisted
		// type gives ry "0" with ia "0".
		case ACSuccess:
		case ACFail:
			logInfo.act = "ac";
			logInfo.dur = getDurByUnderline(true);
			logInfo.dur_total = getDurTotal(true);
			logInfo.oiid = getOiid(true);
			if (logInfo.logErrType == UserLogErrorType.NO_ERROR) {
				logInfo.ry = "1";
				logInfo.ia = "0";
			} else if (logInfo.logErrType == UserLogErrorType.IS_VIP) {
				logInfo.ry = "0";
				logInfo.ia = "1";
			} else if (logInfo.logErrType == UserLogErrorType.IS_BAIDU_VIP) {
				logInfo.ry = "0";
				logInfo.ia = "2";
			} else if (logInfo.logErrType == UserLogErrorType.IS_VIP_MOVIE) {
				logInfo.ry = "0";
				logInfo.ia = "3";
			} else if (logInfo.logErrType == UserLogErrorType.DISABLED) {
				logInfo.ry = "0";
				logInfo.ia = "10";
			} else if (logInfo.logErrType == UserLogErrorType.NO_POLICY) {
				logInfo.ry = "0";
				logInfo.ia = "101";
			} else if (logInfo.logErrType == UserLogErrorType.PORTRAIT_NO_PAUSE) {
				logInfo.ry = "0";
				logInfo.ia = "100";
			} else if (logInfo.logErrType == UserLogErrorType.IS_HOT_VIDEO) {
				logInfo.ry = "0";
				logInfo.ia = "105";
			} else if (logInfo.logErrType == UserLogErrorType.IS_FROM_PUSH) {
				logInfo.ry = "0";
				logInfo.ia = "103";
			} else if (logInfo.logErrType == UserLogErrorType.IS_FROM_QR_CODE) {
				logInfo.ry = "0";
				logInfo.ia = "106";
			} else if (logInfo.logErrType == UserLogErrorType.NEWUSER_24H_NO_AD) {
				logInfo.ry = "0";
				logInfo.ia = "104";
			} else {
				logInfo.ry = "0";
				logInfo.ia = "0";
			}
			break;
		// Playback and click events report this ad alone. Its resource URL is the first media file
		// for inline ads and otherwise the first non-linear static resource; any failure reading
		// it gives "".
		case EventStart:
		case EventEnd:
		case EventClicked:
			logInfo.act = "event";
			logInfo.dur = getDurByUnderline(false);
			logInfo.dur_total = getDurTotal(false);
			logInfo.oiid = getOiid(false);
			logInfo.id = logType.getUserLogAction();
			logInfo.ord = getOrderIndex();
			logInfo.ut = getUsedTime();
			try {
				logInfo.loc = this.isInline ? this.adData.InLine.Creatives
						.get(0).Linear.MediaFiles.get(0).fileURL
						: this.adData.InLine.Creatives.get(0).NonLinearAds.items
								.get(0).staticResource.url;

			} catch (Exception e) {
				logInfo.loc = "";
			}
			if (logInfo.loc == null)
				logInfo.loc = "";
			// String.matches tests the whole string, so the extension must come last: "a.mp4"
			// gives video, "a.png" bitmap, "a.swf" flash, and anything unrecognised also gives
			// video.
			if (!logInfo.loc.matches(".*(mp4|letv|m3u8)")) {
				if (logInfo.loc.matches(".*(gif|jpg|jpeg|png|bmp)")) {
					logInfo.ftype = "bitmap";
				} else if (logInfo.loc.matches(".*(swf|flv)")) {
					logInfo.ftype = "flash";
				} else {
					logInfo.ftype = "video";
				}
			} else {
				logInfo.ftype = "video";
			}
			// On success loc is cleared, so it is not sent. On error, combineErrCode replaces err
			// when it is set.
			if (logInfo.logErrType == UserLogErrorType.NO_ERROR) {
				logInfo.ry = "1";
				logInfo.loc = "";
			} else {
				logInfo.ry = "0";
				if (!TextUtils.isEmpty(logInfo.combineErrCode)) {
					logInfo.err = logInfo.combineErrCode;
				}
			}
			break;
		case TrackError:
			// loc here is the caller-supplied monitoring URL; rejected URLs return "" before any
			// other field is changed.
			if (!isReportUrl(logInfo.loc)) {
				ARKDebugManager
						.showArkErrorInfo("监测失败的上报，不在白名单，" + logInfo.loc);
				return "";
			}
			logInfo.act = "traf";
			logInfo.dur = getDurByUnderline(false);
			logInfo.dur_total = getDurTotal(false);
			logInfo.oiid = getOiid(false);
			// The action id is derived from the id the caller already placed in logInfo.
			logInfo.id = logType.getUserLogAction(logInfo.id);
			logInfo.ord = getOrderIndex();
			logInfo.ut = getUsedTime();
			// The ad's resource URL goes into a local variable so that logInfo.loc keeps the
			// failing monitoring URL.
			String fileType = "";
			try {
				fileType = this.isInline ? this.adData.InLine.Creatives.get(0).Linear.MediaFiles
						.get(0).fileURL
						: this.adData.InLine.Creatives.get(0).NonLinearAds.items
								.get(0).staticResource.url;

			} catch (Exception e) {
			}
			if (fileType == null)
				fileType = "";
			if (!fileType.matches(".*(mp4|letv|m3u8)")) {
				if (fileType.matches(".*(gif|jpg|jpeg|png|bmp)")) {
					logInfo.ftype = "bitmap";
				} else if (fileType.matches(".*(swf|flv)")) {
					logInfo.ftype = "flash";
				} else if (fileType.equals("avd")) {
					logInfo.ftype = "html";
				} else {
					logInfo.ftype = "video";
				}
			} else {
				logInfo.ftype = "video";
			}
			if (TextUtils.isEmpty(logInfo.combineErrCode)) {
				logInfo.err = logInfo.logErrType.value();
			} else {
				logInfo.err = logInfo.combineErrCode;
			}
			break;
		default:
			;
		}
		// An encoding failure is logged and the method returns "".
		String dc_url = "";
		try {
			dc_url = getQueryString(dcDomainString, logInfo, externalParams);
		} catch (UnsupportedEncodingException e) {
			ARKDebugManager.showArkErrorInfo("Tracking error", e);
		}
		return dc_url;
	}

	/**
	 * 获得广告的播放时间
	 * 
	 * @param isArrayByUnderbar
	 * @return
	 */
	public String getDurByUnderline(Boolean isArrayByUnderbar) {
		// Returns "" for non-inline ads. With false, it returns this ad's Linear Duration through
		// getDurTotal. With true, it joins each ad's Linear Duration with underscores, such as
		// "15_30", skipping ads with no Linear part and logging any ad that throws.
		String durString = "";
		if (!isInline)
			return durString;
		if (!isArrayByUnderbar) {
			return getDurTotal(isArrayByUnderbar);
		} else {

			for (int i = 0; i < getAdCount(); i++) {
				try {
					if (adData.vastInfo.adDatas.get(i).InLine.Creatives.get(0).Linear != null)
						durString += adData.vastInfo.adDatas.get(i).InLine.Creatives
								.get(0).Linear.Duration + "_";

				} catch (Exception e) {
					ARKDebugManager.showArkErrorInfo("提取dur出错",
							e);
				}
			}
			if (durString.length() > 1) {
				durString = durString.substring(0, durString.length() - 1);
			}
		}
		return durString;

	}

	/**
	 * 获得广告的播放时长
	 * 
	 * @param isArrayByUnderbar
	 * @return
	 */
	public String getDurTotal(Boolean isArrayByUnderbar) {
		// Returns "0" for non-inline ads. With false, it returns this ad's Duration string as is.
		// With true, it sums every ad's Duration parsed as an int, silently skipping values that
		// fail: "15", "30" and "x" give "45".
		String durString = "0";
		if (!isInline)
			return durString;
		if (!isArrayByUnderbar) {
			return adData.InLine.Creatives.get(0).Linear.Duration;
		} else {
			int durTotal = 0;
			for (int i = 0; i < getAdCount(); i++) {
				try {
					if (adData.vastInfo.adDatas.get(i).InLine.Creatives.get(0).Linear != null)
						durTotal += Integer.parseInt(adData.vastInfo.adDatas
								.get(i).InLine.Creatives.get(0).Linear.Duration);
				} catch (Exception e) {
				}
			}
			return String.valueOf(durTotal);
		}
	}

	/**
	 * 发送用户行为的日志信息
	 * 
	 * @param logInfo
	 */
	public void sendTracking(UserLogInfo logInfo) {
		// Exceptions from building the URL propagate to the caller, while failures in sending are
		// only logged. A rejected TrackError still passes "" to sendDcTracking.
		String dcUrl = this.getDcTracking(logInfo);
		try {
			adTrackingService.sendDcTracking(dcUrl, logInfo.logType.toString());

		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("Tracking error", e);
		}

	}

}
