package com.jalvobex.cache;

import com.jalvobex.api.ApiUrl;
import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.bean.ForMyRecommendBean;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.bean.TopicListBean;
import com.jalvobex.util.FileUtils2;
import com.jalvobex.util.StorageUtils;

import java.io.File;

/**
 * 读取 VideoApi 缓存下来的接口数据，没有缓存时返回 null
 */
public final class ChannelCache {

    /** url 对应的缓存文件 */
    public static String getCachePath(String url) {
        return StorageUtils.getCacheDir() + CacheKeyUtil.getCacheKey(url) + CacheType.CACHE_RESULT.suffix;
    }

    public static HandpickBean getHandpickBean() {
        return get(getCachePath(ApiUrl.buildUrl("/n/api/choice/hotchange")), HandpickBean.class);
    }

    public static ExplodePointBean getExplodePointBean() {
        return get(getCachePath(ApiUrl.buildUrl("/n/api/baodian")), ExplodePointBean.class);
    }

    public static ForMyRecommendBean getRecommendCache() {
        return get(getCachePath(ApiUrl.buildUrl("/n/api/formy")), ForMyRecommendBean.class);
    }

    /** 专题列表的第一页 */
    public static TopicListBean getTopicList() {
        return get(getCachePath(ApiUrl.buildUrl("/n/api/topic")), TopicListBean.class);
    }

    public static ChannelListBean read(String path) {
        return get(path, ChannelListBean.class);
    }

    public static ChannelListBean load(String path) {
        return read(path);
    }

    private static <T> T get(String path, Class<T> type) {
        if (!new File(path).exists()) {
            return null;
        }
        Object obj = FileUtils2.deserialize(path);
        return type.isInstance(obj) ? type.cast(obj) : null;
    }
}
