/*
 * Holds one ad ready for display, filled by the converter from parsed VAST data, and offers two
 * derived lookups. getClickUrl hands the item to a new AdStatusManager to build the click address
 * and logs the raw and resolved values. getCuePointType parses the extra info's cue point string
 * into a CuePointType.
 */
package com.letv.adlib.model.ad.common;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.model.ad.types.AdClickShowType;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.DSPType;
import com.letv.adlib.model.ad.types.SimpleAdMediaType;

/**
 * 公用广告Item实体
 *
 */

public class CommonAdItem {

    public AdExtraInfo extraInfo; // 附加信息

    public int index; // 广告顺位

    public String AdParameters; // 原始字符串

    // 当前素材属性
    public String mediaFileUrl; // 素材URL

    public int duration;

    public SimpleAdMediaType mediaFileType; // 素材格式

    public String message; // 消息

    public String clickThrough; // 点击地址

    /**
     * Default click behaviour; the converter's setClickShowType may replace it based on the ad
     * parameters and clickThrough.
     */
    public AdClickShowType clickShowType = AdClickShowType.ExternalWebBrowser; // clickThrough返回类型

    public SpecialAdInfo specialAdInfo; // 特殊广告使用

    public String AdJSONStr; // 原始json

    public String combineErrorCode = "";

    public boolean isOfflineAd = false; // 离线ad标识

    public boolean isThirdPartyDsp = false; // 是否第三方广告

    public DSPType dspType = DSPType.ARK; // DSP类型

    public boolean hasThirdAdData = false; // 是否含第三方广告数据

    /**
     * 动态点击地址处理
     *
     * @return
     */
    public String getClickUrl() {

        String clickUrl = null;

        try {
            String logStr = "点击地址:raw:" + clickThrough;

            AdStatusManager manager = new AdStatusManager(this);
            clickUrl = manager.getClickUrl();
            logStr += ",new:" + clickUrl;

            ARKDebugManager.setNativeLog(logStr);
        } catch (Exception e) {
            ARKDebugManager.showArkErrorInfo("get click url fail", e);
            // Any failure, including one while building the manager, yields null instead of
            // propagating.
            clickUrl = null;
        }

        return clickUrl;
    }

    public CuePointType getCuePointType() {

        // Falls back to Page when extraInfo is null or cuepoint_type is not an integer, because
        // both throw inside the try; for example "abc" gives Page.
        CuePointType type = CuePointType.Page;
        try {
            type = CuePointType.valueOf(Integer.parseInt(this.extraInfo.cuepoint_type));
        } catch (Exception e) {
            ARKDebugManager.showArkErrorInfo("转换CuePointType失败", e);
        }
        return type;
    }
}
