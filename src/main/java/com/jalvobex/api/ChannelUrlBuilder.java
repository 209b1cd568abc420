package com.jalvobex.api;

/**
 * 频道视频列表的请求地址，按筛选条件和页码拼接，每页地址不同（也作缓存的键）
 */
public final class ChannelUrlBuilder {

    public static String build(int cid, int genre, int area, int year, int sort, int nav, int page, int pageSize,
            int searchModel, int dataModel, int runtime) {
        return ApiUrl.build("/n/api/channel/list") + "&cid=" + cid + "&genre=" + genre + "&area=" + area + "&year="
                + year + "&sort=" + sort + "&nav=" + nav + "&page=" + page + "&pageSize=" + pageSize + "&searchModel="
                + searchModel + "&dataModel=" + dataModel + "&runtime=" + runtime;
    }

    /** 同 build，多一个子分类 subg */
    public static String buildUrl(int cid, int genre, int area, int year, int sort, int nav, int page, int pageSize,
            int searchModel, int dataModel, int runtime, int subg) {
        return build(cid, genre, area, year, sort, nav, page, pageSize, searchModel, dataModel, runtime) + "&subg=" + subg;
    }
}
