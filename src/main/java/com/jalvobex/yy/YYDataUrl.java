package com.jalvobex.yy;

import com.jalvobex.api.ChannelUtils;

/**
 * @说明: YY直播地址
 */
public class YYDataUrl {
    //获取安装的APK下载地址
    public static final String YY_GETAPK_URL = "http://d.3g.yy.com/channel/sdk/version/sdkInfos?channel=9004";
    //YY的域名
    private static final String YY_HOST = ChannelUtils.getYYHost();
    //YY所有分类的地址
    private static final String YY_LIVE_DATA = YY_HOST + "/data/liveList?os=android&channel=9004&dataCode=1001";
    //推荐
    public static final String YY_RECOMMEND = YY_HOST + "/mi/v2/index";
    //热播
    public static final String YY_HOT = YY_HOST + "/index/v4/infoList?os=android&channel=9004";
    //靓颜
    public static final String YY_PRETTY = YY_LIVE_DATA + "&subDataCode=36";
    //劲爆
    public static final String YY_MADDEN = YY_LIVE_DATA + "&subDataCode=37";
    //搞笑
    public static final String YY_FUNNY = YY_LIVE_DATA + "&subDataCode=38";

}
