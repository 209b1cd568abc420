package com.jalvobex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvobex.api.ApiUrl;
import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.util.FileUtils2;
import com.jalvobex.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelCacheTest {
    /** The writer's file, the screens' readers (under their key names) and the settings' clear agree. */
    @Test
    public void cachedBeansAreReadBackUnderEveryKeyNameAndClearedBySettings() {
        HandpickBean handpick = new HandpickBean();
        handpick.cversion = 7;
        FileUtils2.serialize(ChannelCache.getCachePath(ApiUrl.buildUrl("/n/api/choice/hotchange")), handpick);
        assertEquals(7, ChannelCache.getHandpickBean().cversion);
        assertNull("nothing cached yet", ChannelCache.getExplodePointBean());

        String url = ApiUrl.build("/n/api/channel/list") + "&cid=5&page=1";
        ChannelListBean list = new ChannelListBean();
        list.code = 200;
        FileUtils2.serialize(ChannelCache.getCachePath(url), list);
        String suffix = CacheType.CACHE_RESULT.suffix;
        assertEquals(200, ChannelCache.read(StorageUtils.getCacheDir() + CacheKeyUtil.keyOf(url) + suffix).code);
        assertEquals(200, ChannelCache.load(StorageUtils.getCacheDir() + CacheKeyUtil.getKey(url) + suffix).code);
        assertEquals(CacheKeyUtil.getCacheKey(url), CacheKeyUtil.getHashKey(url));

        // ActSetting's clear and the first run of a new version delete it by the same key
        FileUtils2.deleteCacheDir(ApiUrl.getFullUrl("/n/api/choice/hotchange"));
        assertNull(ChannelCache.getHandpickBean());
    }
}
