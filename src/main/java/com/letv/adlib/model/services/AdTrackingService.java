/*
 * Turns one ad response (AdData) and the client's playback information into tracking data. It
 * resolves click-through URLs and reports exposures through AdMasterService, builds the key map
 * that both of these use, and signs that data and appends it to plain tracking URLs. The
 * constructor stores the ad and the client and decides once whether the first creative is linear;
 * that choice later selects where the click URL and the ad zone ID are read. Timestamps add the
 * server time from the ad response to the local time elapsed since vastInfo.clientTime.
 */
package com.letv.adlib.model.services;

import android.text.TextUtils;

import cn.com.mma.mobile.tracking.bean.ArkModel;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.types.TrackingType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.ClickThrough;
import com.letv.adlib.model.request.TrackingReqArkInfo;
import com.letv.adlib.model.request.TrackingReqParam;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.TrackingVerifyUtil;
import com.letv.adlib.model.video.BaseClientInfo;
import com.letv.adlib.model.video.CommonClientInfo;
import com.letv.adlib.model.video.MobileAppClientInfo;
import com.letv.adlib.tasks.SendHttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdTrackingService {

    private BaseClientInfo clientInfo;
    private AdData adData;
    private boolean isInline;

    public AdTrackingService() {
    }

    public AdTrackingService(AdData data, BaseClientInfo clientInfo) {

        this.adData = data;
        this.clientInfo = clientInfo;
        // isInline is true only when both objects are present and the first creative has a Linear
        // part. Otherwise the NonLinearAds branch is used later.
        this.isInline = (this.clientInfo != null && this.adData != null && this.adData.InLine.Creatives.get(0).Linear != null);
    }

    /**
     * 已废弃，不做任何处理
     *
     * @param trackingURL {@link String} 统计Url
     */
    @Deprecated
    public void sendTracking(String trackingURL, String typeString) {
    }

    public void sendDcTracking(String trackingTypeString, String dcString) {
        // A null or empty type sends nothing. Otherwise the request carries this service's ad and
        // client along with the type and dc strings.
        if (!TextUtils.isEmpty(trackingTypeString)) {
            new SendHttpRequest(this.adData, this.clientInfo).execute(trackingTypeString, dcString);
        }
    }


    /**
     * 获取点击之后的地址
     *
     * @param originUri 为空时从广告数据中取点击地址
     * @return
     */

    public String getClickThroughUrlString(String originUri) {
        // uri starts as the argument, so any exception below returns the caller's original value,
        // which may be null, instead of a resolved URL.
        String uri = originUri;
        try {
            /* 获取点击链接 */
            if (originUri == null || TextUtils.isEmpty(originUri)) {
                ClickThrough clickThrough = null;
                if (this.isInline) {
                    clickThrough = this.adData.InLine.Creatives.get(0).Linear.VideoClicks.clickThrough;
                } else {
                    clickThrough = this.adData.InLine.Creatives.get(0).NonLinearAds.items.get(0).NonLinearClickThrough;
                }

                // With no click-through in the ad data there is nothing to resolve, so null is
                // returned without calling AdMaster.
                if (clickThrough == null) {
                    return null;
                }
                originUri = clickThrough.url;

            }

            // The model carries the click-through type string both in typeString and under LE_RT.
            ArkModel arkModel = buildArkModel(TrackingType.ClickThrough.getValueString());
            uri = AdMasterService.Instance().getClickThrough(originUri, arkModel);

        } catch (Exception ex) {
            ARKDebugManager.showArkErrorInfo("获取点击地址出错", ex);
        }
        return uri;
    }

    /**
     * 通过admaster上报曝光，并原样返回传入的Url
     *
     * @param oldUrl     {@link String}
     * @param typeString {@link String}
     * @return {@link String}
     */
    public String getSendUrlString(String oldUrl, String typeString) {
        final ArkModel arkModel = buildArkModel(typeString);
        AdMasterService.Instance().sendTracking(oldUrl, arkModel);
        return oldUrl;
    }

    public void destroy() {
    }

    /**
     * 根据AdData 和 clientInfo，generate一个通用的ArkModel
     *
     * @return
     */
    private ArkModel buildArkModel(String typeString) {
        // adData and clientInfo must be non-null, because both are dereferenced without checks.
        ArkModel arkModel = new ArkModel();

        AdData adData = this.adData;
        arkModel.typeString = typeString;
        arkModel.arkKeyMap.put("LE_RT", typeString);
        arkModel.arkKeyMap.put("ADID", adData.order_item_id);

        arkModel.arkKeyMap.put("LE_IM", "1");
        // Client info that is not MobileAppClientInfo is cast to CommonClientInfo, so this method
        // expects one of these two types.
        if (this.clientInfo instanceof MobileAppClientInfo) {
            arkModel.arkKeyMap.put("MUID", ((MobileAppClientInfo) this.clientInfo).getUserUniqueId());
            arkModel.arkKeyMap.put("LE_UID", ((MobileAppClientInfo) this.clientInfo).getUserUniqueId());

        } else {
            arkModel.arkKeyMap.put("MUID", ((CommonClientInfo) this.clientInfo).getUserUniqueId());
            arkModel.arkKeyMap.put("LE_UID", ((CommonClientInfo) this.clientInfo).getUserUniqueId());
        }
        // Passing 0 makes the timestamp start from the server's stime rather than from a previous
        // span.
        arkModel.arkKeyMap.put("LE_TS", getTrackingTimeStamp(0)); //当前时间戳+本地时差

        arkModel.arkKeyMap.put("LE_AREA", adData.vastInfo.area_id); // LE_AREA 传入区域信息
        // The ad zone ID comes from the same creative branch that isInline chose in the
        // constructor.
        arkModel.arkKeyMap.put("LE_PID", isInline ? adData.InLine.Creatives.get(0).Linear.adzone_id : adData.InLine.Creatives.get(0).NonLinearAds.items.get(0).adzone_id); // 传入广告位ID

        String userPlayVideoId = this.clientInfo instanceof CommonClientInfo ? ((CommonClientInfo) this.clientInfo).userPlayVideoId : ((MobileAppClientInfo) this.clientInfo).getUserPlayVideoId();
        // CID is empty for CommonClientInfo; for the mobile client it is the pcode dynamic
        // parameter.
        String la = this.clientInfo instanceof CommonClientInfo ? "" : ((MobileAppClientInfo) this.clientInfo).dynamicParams.get("pcode");
        arkModel.arkKeyMap.put("LE_UUID", userPlayVideoId);
        arkModel.arkKeyMap.put("MUDS", adData.order_id);
        arkModel.arkKeyMap.put("LE_ARK", adData.vastInfo.arkId);

        arkModel.arkKeyMap.put("LE_VID", this.clientInfo.vid);
        arkModel.arkKeyMap.put("LE_AID", this.clientInfo.pid);
        arkModel.arkKeyMap.put("LE_CID", this.clientInfo.cid);

        arkModel.arkKeyMap.put("CID", la);
        arkModel.arkKeyMap.put("LE_RT", typeString);
        arkModel.arkKeyMap.put("LE_LC", adData.lc);
        arkModel.arkKeyMap.put("LE_CT", adData.cuepoint_type);
        arkModel.arkKeyMap.put("LE_SID", AdReqUrlUtil.getStreamId(this.clientInfo));
        arkModel.arkKeyMap.put("IP", adData.vastInfo.ip);

        // A missing first creative or creative id is tolerated, and the map then has no CRID
        // entry.
        try {
            arkModel.arkKeyMap.put("CRID", this.adData.InLine.Creatives.get(0).id);
        } catch (Exception e) {
            // 没有创意ID时忽略
        }

        arkModel.adData = adData;
        arkModel.clientInfo = this.clientInfo;
        return arkModel;
    }

    public static String combineUrl(String trackingUrl, ArkModel model) {
        // Without a model, the tracking URL is returned as given.
        String result = trackingUrl;
        if (model != null) {
            TrackingReqParam reqParam = new TrackingReqParam();
            reqParam.trackingURL = trackingUrl;
            TrackingReqArkInfo arkInfo = new TrackingReqArkInfo();

            arkInfo.rt = model.get("LE_RT");
            arkInfo.oid = model.get("ADID");
            arkInfo.im = model.get("LE_IM");
            arkInfo.cuid = model.get("MUID");
            // t is the milliseconds since ArkModel.lastCSTimeSpan, cut down to whole seconds. For
            // example, a gap of 12345 ms gives "12".
            Long timesp = (System.currentTimeMillis() - ArkModel.lastCSTimeSpan) / 1000;
            arkInfo.t = String.valueOf(timesp);// 可选

            String leArea = model.get("LE_AREA");
            String lePid = model.get("LE_PID");
            String leUuid = model.get("LE_UUID");
            String leArk = model.get("LE_ARK");
            String muds = model.get("MUDS");
            String leVid = model.get("LE_VID");
            String leAid = model.get("LE_AID");
            String leCid = model.get("LE_CID");
            String leLc = model.get("LE_LC");
            String leCt = model.get("LE_CT");
            String cid = model.get("CID");
            String leSid = model.get("LE_SID");

            // The twelve values are joined in this fixed order, and this exact text is what gets
            // signed below, so reordering it changes the signature. A null value is appended as
            // the text "null".
            arkInfo.data = new StringBuilder()
                    .append(lePid)
                    .append(",")
                    .append(leArea)
                    .append(",")
                    .append(leArk)
                    .append(",")
                    .append(leUuid)
                    .append(",")
                    .append(muds)
                    .append(",")
                    .append(leVid)
                    .append(",")
                    .append(leAid)
                    .append(",")
                    .append(leCid)
                    .append(",")
                    .append(leLc)
                    .append(",")
                    .append(leCt)
                    .append(",")
                    .append(cid)
                    .append(",")
                    .append(leSid).toString();


            // The checksum is computed before data is URL-encoded, so it covers the raw
            // comma-joined text.
            arkInfo.s = TrackingVerifyUtil.genCRCStr(arkInfo);

            String encodedData = "";
            // If encoding fails, the method returns an empty string rather than a URL with
            // unencoded data.
            try {
                encodedData = URLEncoder.encode(arkInfo.data, "utf-8");
                arkInfo.data = encodedData;

            } catch (UnsupportedEncodingException e) {
                ARKDebugManager.showArkErrorInfo("Tracking error", e);
                return "";
            } catch (Exception ex) {
                ARKDebugManager.showArkErrorInfo("Tracking error", ex);
                return "";
            }

            reqParam.arkInfo = arkInfo;
            result = AdReqUrlUtil.prepareTrackingUrl(reqParam);
        }
        return result;
    }


    /**
     * 根据开始 计算统计的执行时间
     *
     * @param lastTracTime
     * @return
     */
    public String getTrackingCostTime(long lastTracTime) {
        // Returns elapsed milliseconds as a string. When lastTracTime is 0 it measures from
        // clientTime, otherwise from lastTracTime. For example, clientTime 1000 and now 4500 give
        // "3500". With no ad it returns "0".
        long curTime = System.currentTimeMillis();
        if (this.adData == null) {
            return "0";
        } else {
            long clientTime = this.adData.vastInfo.clientTime;
            return lastTracTime == 0 ? String.valueOf(curTime - clientTime) : String.valueOf(curTime - lastTracTime);
        }
    }

    /**
     * 以服务端时间加上本地经过的时间计算统计时间戳，最多取前10位
     *
     * @return
     */
    public String getTrackingTimeStamp(long lastTimeSpan) {
        long curTimeStamp = System.currentTimeMillis();
        long clientTime = this.adData.vastInfo.clientTime;
        // A nonzero lastTimeSpan is taken as the server time in milliseconds. With 0, stime is
        // read as seconds and multiplied by 1000, so stime must parse as a long.
        long serviceMilliSecond = lastTimeSpan == 0 ? Long.parseLong(this.adData.vastInfo.stime) * 1000 : lastTimeSpan; // 为0时以stime作为服务端时间
        // abs keeps the added local elapsed time non-negative even if the device clock has moved
        // back past clientTime.
        String leTs = String.valueOf(serviceMilliSecond + Math.abs((curTimeStamp - clientTime)));

        // Keeping the first 10 digits turns a 13-digit millisecond value into seconds. For
        // example, stime "1000000000" with 2500 ms elapsed gives 1000000002500, which is returned
        // as "1000000002".
        return (!TextUtils.isEmpty(leTs) && leTs.length() > 10) ? leTs.substring(0, 10) : leTs;
    }
}
