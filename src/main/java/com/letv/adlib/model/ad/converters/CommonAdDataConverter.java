/*
 * Turns a VAST ad response, given as JSON text, an XML string or an XML stream, into a list of
 * CommonAdItem objects. Each entry point parses the response and pushes its IP and policy into the
 * shared AdRequestCache; the JSON path also pushes the response code. It then stamps the parse
 * time and maps every ad that has an InLine section through GetCommonAd. GetCommonAd reads the
 * first creative, preferring its non-linear ad over the linear one, fills media, duration, click
 * and extra info, and finally derives the click behaviour from the ad parameters JSON. Parse
 * failures before the mapping step surface as RequestArkException tagged with the Page cue point.
 */
package com.letv.adlib.model.ad.converters;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.model.ad.common.AdExtraInfo;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.common.SpecialAdInfo;
import com.letv.adlib.model.ad.types.AdClickShowType;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.DSPType;
import com.letv.adlib.model.ad.types.ThirdPartyDspType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.Creative;
import com.letv.adlib.model.ad.vast.LinearAd;
import com.letv.adlib.model.ad.vast.MediaFile;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.exceptions.ExceptionHandler;
import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.parsers.VASTDataJSONParser;
import com.letv.adlib.model.parsers.VASTDataXmlParser;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.video.BaseClientInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据转换器，
 * 本类做一层准换，转成能被各广告共用的广告实体。
 *
 */

public class CommonAdDataConverter {

    /**
     * 转换为待统一的广告实体
     *
     * @param adData
     * @param clientInfo
     * @return
     * @throws RequestArkException
     */
    private static CommonAdItem GetCommonAd(final AdData adData, final VASTInfo vastInfo,
                                           final BaseClientInfo clientInfo) throws RequestArkException {

        // Only the first creative is read; any others in the list are ignored.
        Creative creative = adData.InLine.Creatives.get(0);
        CommonAdItem item = new CommonAdItem();

        // A non-linear creative takes priority, so the linear branch runs only when NonLinearAds
        // is null.
        if (creative.NonLinearAds != null) {
            // Likewise, only the first non-linear item is used.
            NonLinearAd nonLinearData = creative.NonLinearAds.items.get(0);
            item.AdParameters = nonLinearData.adParameters.content;
            item.mediaFileUrl = AdReqUrlUtil.getAslbFileUrl(nonLinearData.staticResource.url);
            item.mediaFileType = AdReqUrlUtil.getAdFileType(nonLinearData.staticResource.creativeType);
            item.message = nonLinearData.staticResource.message;
            // minSuggestedDuration must parse as an integer; a NumberFormatException is not caught
            // in this method.
            item.duration = Integer.parseInt(nonLinearData.minSuggestedDuration);
            item.extraInfo = AdConverterUtil.parseExtraInfo(adData, nonLinearData, vastInfo);

            if (nonLinearData.NonLinearClickThrough != null) {
                item.clickThrough = nonLinearData.NonLinearClickThrough.url;
            }
        } else if (creative.Linear != null) {
            LinearAd linearData = creative.Linear;
            item.AdParameters = linearData.adParameters.content;

            // With no media files, the linear branch leaves URL, type, duration and click unset,
            // and extraInfo falls through to the default created below.
            if (linearData.MediaFiles.size() > 0) {
                MediaFile mediaFile = linearData.MediaFiles.get(0);
                // 第三方广告处理
                if (mediaFile.type.equals(ThirdPartyDspType.HPG.getName())) {
                    // A media type matching HPG marks the ad as a third-party one of MIAOZHEN type
                    // instead of the ARK default.
                    item.isThirdPartyDsp = true;
                    item.dspType = DSPType.MIAOZHEN;
                }

                item.mediaFileType = AdReqUrlUtil.getAdFileType(mediaFile.type);
                item.mediaFileUrl = AdReqUrlUtil.getAslbFileUrl(mediaFile.fileURL);
                item.duration = Integer.parseInt(linearData.Duration);
                if (linearData.VideoClicks != null) {
                    // The click URL is kept only when present and non-empty. Otherwise
                    // clickThrough stays null, which setClickShowType later turns into NoAction.
                    if (linearData.VideoClicks.clickThrough != null && !TextUtils.isEmpty(linearData.VideoClicks.clickThrough.url)) {
                        item.clickThrough = linearData.VideoClicks.clickThrough.url;
                    }
                }

                try {
                    // A non-zero duration in the ad parameters JSON overrides the VAST Duration
                    // and is written back into the shared AdData so both agree. For example,
                    // Duration "15" with parameters {"duration":"5"} gives 5 in both places.
                    int duration = getSpecialDuration(item, item.AdParameters);

                    if (duration != 0) {
                        item.duration = duration;
                        adData.InLine.Creatives.get(0).Linear.Duration = String.valueOf(item.duration);
                    }
                } catch (JSONException e) {
                    // Malformed parameters are rethrown tagged with this ad's own cue point type,
                    // unlike the Page tag used for response parse failures.
                    throw new RequestArkException(e, adData.cuepoint_type);
                }

                if (item.extraInfo == null) {
                    item.extraInfo = AdConverterUtil.parseExtraInfo(adData, linearData, vastInfo);
                }
            }
        }

        // Ensures extraInfo is non-null so clientInfo can always be attached below.
        if (item.extraInfo == null) {
            item.extraInfo = new AdExtraInfo();
        }

        // clientInfo may be null when the caller had none to pass.
        item.extraInfo.clientInfo = clientInfo;

        try {
            // Runs for both creative kinds after clickThrough is set, because the NoAction choice
            // depends on it. AdParameters must hold a JSON object, otherwise this throws
            // RequestArkException.
            setClickShowType(item, item.AdParameters);
        } catch (JSONException e) {
            throw new RequestArkException(e, adData.cuepoint_type);
        }

        // sequence gives the ad's position in the playing order.
        item.index = adData.sequence;

        return item;
    }

    /**
     * JSON字串转换
     *
     * @param jsonStr
     * @param clientInfo
     * @param ark
     * @return
     */
    public static ArrayList<CommonAdItem> convertWithJSONStr(final String jsonStr, final BaseClientInfo clientInfo,
                                                             String ark) throws RequestArkException {

        VASTInfo vastInfo;

        try {
            // Any exception here, including one caused by a null vastInfo, becomes a
            // RequestArkException tagged with the Page cue point.
            vastInfo = VASTDataJSONParser.parseAd(jsonStr, ark);

            // Code and IP overwrite the cached values on every response. The policy is replaced
            // only when the response carries one, so a response without a policy keeps the
            // previous policy.
            AdRequestCache.Instance().setVastCode(vastInfo.code);
            AdRequestCache.Instance().setIP(vastInfo.ip);
            // Records when this response was parsed, in epoch milliseconds.
            vastInfo.acTime = System.currentTimeMillis();

            if (vastInfo.policy != null) {
                AdRequestCache.Instance().cache(vastInfo.policy);
            }

        } catch (Exception e) {
            throw new RequestArkException(e, CuePointType.Page.value());
        }

        ArrayList<CommonAdItem> simpleAdDatas = null;// 数据模型，列表项数据
        int adDataCount = vastInfo.adDatas.size();
        // Capacity matches the ad count, but ads without InLine are skipped, so the list can be
        // shorter and may even be empty.
        simpleAdDatas = new ArrayList<CommonAdItem>(adDataCount);// 预创建长度

        for (int i = 0; i < adDataCount; i++) {
            AdData adData = vastInfo.adDatas.get(i);

            if (adData.InLine == null) {
                ARKDebugManager.setNativeLog("没有可用广告数据 ");
                continue;
            }

            // Exceptions from GetCommonAd propagate from here, so one bad ad aborts the whole
            // list.
            CommonAdItem commonAdItem = GetCommonAd(adData, vastInfo, clientInfo);
            // Each item gets the full response JSON, not just the text of its own ad.
            commonAdItem.AdJSONStr = vastInfo.jsonStr;
            simpleAdDatas.add(commonAdItem);
        }

        return simpleAdDatas;
    }

    /**
     * convertWithJSONStr的定制版本
     *
     * @param jsonStr
     * @param clientInfo
     * @return
     */
    public static ArrayList<CommonAdItem> convertWithJSONStrAndClientInfo(final String jsonStr,
                                                                          final BaseClientInfo clientInfo) {

        ArrayList<CommonAdItem> simpleAdDatas = null;// 数据模型，列表项数据

        // Returns null instead of throwing: the error is logged and reported with the client info,
        // so callers must handle a null result.
        try {
            // No ark value is passed on this path.
            simpleAdDatas = convertWithJSONStr(jsonStr, clientInfo, null);
        } catch (Exception e) {
            ARKDebugManager.showArkErrorInfo("转换离线JSON串失败", e);
            ExceptionHandler.sendErrorLog(e, clientInfo);
        }

        return simpleAdDatas;
    }

    /**
     * JSON字串转换
     *
     * @param jsonStr
     * @param reqParam
     * @return
     * @throws RequestArkException
     */
    public static ArrayList<CommonAdItem> convertWithJsonStrAndReqParam(final String jsonStr,
                                                                        final AdReqParam reqParam) throws RequestArkException {

        BaseClientInfo clientInfo = null;
        // clientInfo stays null when the request has no simple params, and the items then carry a
        // null clientInfo.
        if (reqParam.simpreReqParmas != null && reqParam.simpreReqParmas.clientInfo != null) {
            clientInfo = reqParam.simpreReqParmas.clientInfo;
        }

        String ark = reqParam.ark;
        return convertWithJSONStr(jsonStr, clientInfo, ark);
    }

    /**
     * XML字串转换
     *
     * @param inStream
     * @param reqParam
     * @return
     * @throws RequestArkException
     */
    public static ArrayList<CommonAdItem> convertWithXmlStrAndReqParam(final InputStream inStream,
                                                                       final AdReqParam reqParam) throws RequestArkException {

        BaseClientInfo clientInfo = null;
        if (reqParam.simpreReqParmas != null && reqParam.simpreReqParmas.clientInfo != null) {
            clientInfo = reqParam.simpreReqParmas.clientInfo;
        }

        String ark = reqParam.ark;
        return convertWithXmlStream(inStream, clientInfo, ark);
    }

    /**
     * XML字串转换
     *
     * @param xmlStr
     * @param reqParam
     * @return
     * @throws RequestArkException
     */
    public static ArrayList<CommonAdItem> convertWithXmlStrAndReqParam(final String xmlStr,
                                                                       final AdReqParam reqParam) throws RequestArkException {

        // getBytes uses the platform default charset, so non-ASCII XML decodes correctly only if
        // that charset matches the document's encoding.
        InputStream inStream = new ByteArrayInputStream(xmlStr.getBytes());

        return convertWithXmlStrAndReqParam(inStream, reqParam);
    }

    /**
     * XML转换
     *
     * @param inStream
     * @param clientInfo
     * @return
     */
    private static ArrayList<CommonAdItem> convertWithXmlStream(final InputStream inStream,
                                                                final BaseClientInfo clientInfo, String ark) throws RequestArkException {

        VASTInfo vastInfo;

        try {
            vastInfo = getAdVastInfoByXml(inStream, ark);
            // Unlike the JSON path, the response code is not passed to setVastCode, so the
            // new-user flag keeps its previous value.
            AdRequestCache.Instance().setIP(vastInfo.ip);

            vastInfo.acTime = System.currentTimeMillis();

            if (vastInfo.policy != null) {
                AdRequestCache.Instance().cache(vastInfo.policy);
            }

        } catch (Exception e) {
            throw new RequestArkException(e, CuePointType.Page.value());
        }

        ArrayList<CommonAdItem> simpleAdDatas = null;// 数据模型，列表项数据

        if (vastInfo != null) {
            int adDataCount = vastInfo.adDatas.size();
            simpleAdDatas = new ArrayList<CommonAdItem>(adDataCount);// 预创建长度

            for (int i = 0; i < adDataCount; i++) {
                AdData adData = vastInfo.adDatas.get(i);

                // Ads lacking an InLine section are logged and skipped, the same way as in the
                // JSON path.
                if (adData.InLine == null) {
                    ARKDebugManager.setNativeLog("没有可用广告数据 ");
                    continue;
                }

                CommonAdItem commonAdItem = GetCommonAd(adData, vastInfo, clientInfo);
                commonAdItem.AdJSONStr = vastInfo.jsonStr;
                simpleAdDatas.add(commonAdItem);
            }
        }

        return simpleAdDatas;
    }

    /**
     * 通过Xml解析
     *
     * @param inStream
     * @param ark
     * @return
     */
    public static VASTInfo getAdVastInfoByXml(final InputStream inStream, String ark) {

        // Parsing is delegated to the XML parser; any exception it throws is wrapped by
        // convertWithXmlStream.
        return VASTDataXmlParser.parseAd(inStream, ark);
    }

    /**
     * 获取时长
     *
     * @param adObj
     * @return
     */
    private static int getSpecialDuration(CommonAdItem adObj, String simpleAdParameters) throws JSONException {

        // Returns 0 when the key is missing or empty, which the caller treats as no override. A
        // non-numeric string throws NumberFormatException, which the caller's JSONException
        // handler does not catch.
        JSONObject json = new JSONObject(simpleAdParameters);
        int duration = 0;

        if (json.has("duration")) {
            String durationStr = json.getString("duration");
            if (!TextUtils.isEmpty(durationStr)) {
                duration = Integer.parseInt(durationStr);
            }
        }
        return duration;
    }

    /**
     * 返回类型数据提取
     */
    private static void setClickShowType(CommonAdItem adObj, String simpleAdParameters) throws JSONException {

        JSONObject json = new JSONObject(simpleAdParameters);

        // Checked in priority order: vid/pid, then streamURL, then clickThrough. Either of vid or
        // pid enters this branch, and an absent key leaves its field null.
        if (json.has("vid") || json.has("pid")) {
            SpecialAdInfo adInfo = new SpecialAdInfo();
            adInfo.vid = json.optString("vid", null);
            adInfo.pid = json.optString("pid", null);
            adObj.specialAdInfo = adInfo;
            adObj.clickShowType = AdClickShowType.EnterVideoPlayer;
        } else if (json.has("streamURL")) {
            SpecialAdInfo adInfo = new SpecialAdInfo();
            // streamURL is known to exist in this branch; streamCode is optional and is left unset
            // when absent.
            if (json.has("streamCode")) {
                adInfo.streamCode = json.getString("streamCode");
            }
            if (json.has("streamURL")) {
                adInfo.streamURL = json.getString("streamURL");
            }
            adObj.specialAdInfo = adInfo;
            adObj.clickShowType = AdClickShowType.EnterLivePlayer;
        } else if (TextUtils.isEmpty(adObj.clickThrough)) {
            adObj.clickShowType = AdClickShowType.NoAction;
        } else {
            // Without openType, or with a value other than exactly "Browser" or "WebView", the
            // ExternalWebBrowser default from CommonAdItem is kept.
            if (json.has("openType")) {
                String type = json.getString("openType");
                if (type.equals("Browser")) {
                    adObj.clickShowType = AdClickShowType.ExternalWebBrowser;
                } else if (type.equals("WebView")) {
                    adObj.clickShowType = AdClickShowType.InternalWebView;
                }
            }
        }
    }

}
