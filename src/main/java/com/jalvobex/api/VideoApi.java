package com.jalvobex.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalvobex.bean.AssociateWordBean;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.bean.ConfigController;
import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.bean.FavoriteChaseBean;
import com.jalvobex.bean.ForMyRecommendBean;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.bean.HotwordBean;
import com.jalvobex.bean.IPBean;
import com.jalvobex.bean.RankVideoBean;
import com.jalvobex.bean.SearchResultBean;
import com.jalvobex.bean.ShortChannelGroupBean;
import com.jalvobex.bean.ShakeUserBean;
import com.jalvobex.bean.ShakeVideoBean;
import com.jalvobex.bean.StarDetailBean;
import com.jalvobex.bean.StarListBean;
import com.jalvobex.bean.TagWordBean;
import com.jalvobex.bean.TopicDetailBean;
import com.jalvobex.bean.TopicListBean;
import com.jalvobex.bean.UpdateAppBean;
import com.jalvobex.bean.VideoDetailEpisodeListBean;
import com.jalvobex.bean.VideoDetailInfoBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.bean.VideoSourceBean;
import com.jalvobex.bean.VideoTagBean;
import com.jalvobex.bean.WeekDramaBean;
import com.jalvobex.cache.ChannelCache;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.FileUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.ThreadUtils;
import com.jalvobex.yy.ResponseYYBean;
import com.jalvobex.yy.YYDataUrl;
import com.jalvobex.yy.YYPluginBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * 数据接口。请求在后台线程执行，JSON 按字段名解析成 bean，回调在主线程。
 */
public final class VideoApi {
    public static final String TAG = "VideoApi";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 成功解析后、回调之前在后台线程执行，用来写缓存 */
    private interface Store {
        void save(String json, Object bean);
    }

    // ---------- 启动时的数据 ----------

    /** 客户端配置，结果以 what=200 发给 handler */
    public static void fetchConfig(Handler handler) {
        request(ApiUrl.build("/n/api/config"), ConfigController.class, handler, 200);
    }

    public static void checkUpdate(ResultCallback callback) {
        request(ApiUrl.build("/n/api/update"), UpdateAppBean.class, null, callback);
    }

    /** 热词，原始 JSON 存到 ChannelPrefs "hotWords" */
    public static void requestHotWords(ResultCallback callback) {
        request(ApiUrl.build("/n/api/hotword"), HotwordBean.class, new Store() {
            public void save(String json, Object bean) {
                ChannelPrefs.putString("hotWords", json);
                SettingPrefs.setLong("lastUpdateHotWord", System.currentTimeMillis());
            }
        }, callback);
    }

    /** 推荐标签，原始 JSON 存到 ChannelPrefs "tagWords" */
    public static void requestTagWords(ResultCallback callback) {
        request(ApiUrl.build("/n/api/tagword"), TagWordBean.class, new Store() {
            public void save(String json, Object bean) {
                ChannelPrefs.putString("tagWords", json);
                SettingPrefs.setLong("lastUpdateTagWords", System.currentTimeMillis());
            }
        }, callback);
    }

    /**
     * 频道分类数据，原始 JSON 存到 ChannelPrefs "channelFilterData"。
     * force 为 false 时带上已缓存的版本号 channel_cversion，版本未变时服务器只回 code 304，
     * 回调拿到的是缓存的数据。
     */
    public static void requestChannels(ResultCallback callback, boolean force) {
        final String cached = ChannelPrefs.getString("channelFilterData", "");
        long cversion = force || cached.length() == 0 ? 0 : SettingPrefs.getLong("channel_cversion");
        request(ApiUrl.build("/n/api/channel") + "&cversion=" + cversion, ChannelBean.class, new Store() {
            public void save(String json, Object bean) {
                ChannelBean channels = (ChannelBean) bean;
                if (channels.code == 304) {
                    channels.channel = new Gson().fromJson(cached, ChannelBean.class).channel;
                } else if (channels.channel != null) {
                    ChannelPrefs.putString("channelFilterData", json);
                    SettingPrefs.setLong("channel_cversion", channels.cversion);
                }
            }
        }, callback);
    }

    public static void getChannelFilter(ResultCallback callback, boolean force) {
        requestChannels(callback, force);
    }

    public static void requestChannelFilterData(ResultCallback callback, boolean force) {
        requestChannels(callback, force);
    }

    /** IP 定位 */
    public static void requestUrl(String url, ResultCallback callback) {
        request(url, IPBean.class, null, callback);
    }

    // ---------- 首页 ----------

    /** 精选，结果缓存到文件，ChannelCache.getHandpickBean 读取 */
    public static void getHandpick(ResultCallback callback) {
        String url = ApiUrl.buildUrl("/n/api/choice/hotchange");
        request(url, HandpickBean.class, new CacheStore(url), callback);
    }

    /**
     * 精选的推荐楼层（cid 99，"换一波"）：带上楼层里现有视频的 gid 取下一批，换进这个楼层后回调 handpick，
     * 并写回精选缓存。handpick 为空或没有这个楼层时不请求，原样回调。
     */
    public static void loadHandpickRecommend(final HandpickBean handpick, final ResultCallback callback) {
        final HandpickBean.ChoiceBean recommend = findChoice(handpick, 99);
        if (recommend == null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    callback.onSuccess(handpick);
                }
            });
            return;
        }
        StringBuilder gids = new StringBuilder();
        if (recommend.videos != null) {
            for (VideoShowBean video : recommend.videos) {
                gids.append(gids.length() == 0 ? "" : ",").append(video.gid);
            }
        }
        request(ApiUrl.build("/n/api/choice/recommend") + "&gids=" + encode(gids.toString()), HandpickBean.class, null,
                new ResultCallback() {
                    public void onSuccess(Object result) {
                        HandpickBean.ChoiceBean batch = findChoice((HandpickBean) result, 99);
                        if (batch != null && batch.videos != null) {
                            recommend.videos = batch.videos;
                            FileUtils2.serialize(ChannelCache.getCachePath(ApiUrl.buildUrl("/n/api/choice/hotchange")),
                                    handpick);
                        }
                        callback.onSuccess(handpick);
                    }

                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    private static HandpickBean.ChoiceBean findChoice(HandpickBean handpick, int cid) {
        if (handpick != null && handpick.choices != null) {
            for (HandpickBean.ChoiceBean choice : handpick.choices) {
                if (choice != null && choice.cid == cid) {
                    return choice;
                }
            }
        }
        return null;
    }

    /** 爆点，结果缓存到文件，ChannelCache.getExplodePointBean 读取 */
    public static void getExplodePoint(ResultCallback callback) {
        String url = ApiUrl.buildUrl("/n/api/baodian");
        request(url, ExplodePointBean.class, new CacheStore(url), callback);
    }

    public static void getRanking(int page, int pageSize, int rankType, ResultCallback callback) {
        request(ApiUrl.build("/n/api/rank") + "&page=" + page + "&pageSize=" + pageSize + "&rankType=" + rankType,
                RankVideoBean.class, null, callback);
    }

    /** 专题列表，第一页缓存到文件，ChannelCache.getTopicList 读取 */
    public static void getTopics(int page, int pageSize, long cversion, ResultCallback callback) {
        String url = ApiUrl.buildUrl("/n/api/topic");
        request(url + "&page=" + page + "&pageSize=" + pageSize + "&cversion=" + cversion, TopicListBean.class,
                page == 1 ? new CacheStore(url) : null, callback);
    }

    public static void getTopicVideos(String topicId, ResultCallback callback) {
        request(ApiUrl.build("/n/api/topic/detail") + "&topicId=" + encode(topicId), TopicDetailBean.class, null, callback);
    }

    /** 频道列表，url 由调用方拼好，结果按 url 缓存，ChannelCache.read 读取 */
    public static void requestChannelList(String url, ResultCallback callback) {
        request(url, ChannelListBean.class, new CacheStore(url), callback);
    }

    public static void getChannelVideos(String url, ResultCallback callback) {
        requestChannelList(url, callback);
    }

    /** 短视频分组频道：频道某类型下的各个子分类，每组带前 pageSize 个视频 */
    public static void requestGroupChannel(int cid, int genre, int pageSize, ResultCallback callback) {
        request(ApiUrl.build("/n/api/channel/group") + "&cid=" + cid + "&genre=" + genre + "&pageSize=" + pageSize,
                ShortChannelGroupBean.class, null, callback);
    }

    /** 一周追剧：按星期分组的更新中的剧 */
    public static void getWeekDrama(ResultCallback callback) {
        request(ApiUrl.build("/n/api/weekdrama"), WeekDramaBean.class, null, callback);
    }

    /** 按播放记录推荐，结果缓存到文件，ChannelCache.getRecommendCache 读取 */
    public static void fetchForMyVideos(ArrayList<String> gids, ResultCallback callback) {
        String url = ApiUrl.buildUrl("/n/api/formy");
        StringBuilder ids = new StringBuilder();
        for (String gid : gids) {
            ids.append(ids.length() == 0 ? "" : ",").append(gid);
        }
        request(url + "&gids=" + encode(ids.toString()), ForMyRecommendBean.class, new CacheStore(url), callback);
    }

    // ---------- 搜索 ----------

    public static void search(String keyword, int pageIndex, int pageSize, int searchType, int searchMode,
            ResultCallback callback) {
        request(ApiUrl.build("/n/api/search") + "&keyword=" + encode(keyword) + "&page=" + pageIndex + "&pageSize="
                + pageSize + "&searchType=" + searchType + "&searchMode=" + searchMode, SearchResultBean.class, null, callback);
    }

    public static void getAssociateWords(String query, ResultCallback callback) {
        request(ApiUrl.build("/n/api/associate") + "&q=" + encode(query), AssociateWordBean.class, null, callback);
    }

    // ---------- 明星、标签、摇一摇 ----------

    public static void getStars(int page, int pageSize, String sortKey, ResultCallback callback) {
        request(ApiUrl.build("/n/api/stars") + "&page=" + page + "&pageSize=" + pageSize + "&sortKey=" + encode(sortKey),
                StarListBean.class, null, callback);
    }

    public static void getStarDetail(String starId, ResultCallback callback) {
        request(ApiUrl.build("/n/api/star") + "&starId=" + encode(starId), StarDetailBean.class, null, callback);
    }

    public static void getTagDetails(int page, int pageSize, String tagTitle, ResultCallback callback) {
        request(ApiUrl.build("/n/api/tag") + "&page=" + page + "&pageSize=" + pageSize + "&tag=" + encode(tagTitle),
                VideoTagBean.class, null, callback);
    }

    public static void requestShakeUsers(ResultCallback callback) {
        request(ApiUrl.build("/n/api/shake/users"), ShakeUserBean.class, null, callback);
    }

    public static void getShakeVideos(String showId, ResultCallback callback) {
        request(ApiUrl.build("/n/api/shake/videos") + "&showId=" + encode(showId), ShakeVideoBean.class, null, callback);
    }

    /** 直播秀主播列表，url 为直播秀接口的完整地址 */
    public static void getYYData(String url, ResultCallback callback) {
        request(url, ResponseYYBean.class, null, callback);
    }

    /** 直播秀插件（YY客户端安装包）的下载信息 */
    public static void getYYPluginInfo(ResultCallback callback) {
        request(YYDataUrl.YY_GETAPK_URL, YYPluginBean.class, null, callback);
    }

    // ---------- 详情、剧集、播放 ----------

    /** 视频详情（信息、剧集、来源、相关、评论），成功 what=200，失败 what=404（obj 为异常） */
    public static void requestVideoDetail(Handler handler, String gid, int dataModel, String keyWord, int index) {
        request(ApiUrl.build("/n/api/detail") + "&gid=" + encode(gid) + "&dataModel=" + dataModel + "&keyWord="
                + encode(keyWord) + "&index=" + index, VideoDetailInfoBean.class, handler, 200);
    }

    /** 选定来源和清晰度后的剧集，成功 what=201，失败 what=404（obj 为异常） */
    public static void requestPlaySource(Handler handler, String gid, String site, String def, int dataModel) {
        request(episodesUrl(gid, site, def, dataModel), VideoDetailEpisodeListBean.class, handler, 201);
    }

    public static void fetchEpisodes(String gid, String site, String def, int dataModel, ResultCallback callback) {
        request(episodesUrl(gid, site, def, dataModel), VideoDetailEpisodeListBean.class, null, callback);
    }

    /** 剧集列表，成功 what=201，失败 what=404（obj 为异常） */
    public static void getEpisodeList(Handler handler, String gid, String site, String def, int dataModel) {
        request(episodesUrl(gid, site, def, dataModel), VideoDetailEpisodeListBean.class, handler, 201);
    }

    public static void getParseSource(Handler handler, String gid, String site, String def, int dataModel) {
        request(episodesUrl(gid, site, def, dataModel), VideoDetailEpisodeListBean.class, handler, 201);
    }

    /** 视频的播放源，成功 what=200，失败 what=404（obj 为异常） */
    public static void getVideoInfo(Handler handler, String gid, int dataModel) {
        request(ApiUrl.build("/n/api/source") + "&gid=" + encode(gid) + "&dataModel=" + dataModel,
                VideoSourceBean.class, handler, 200);
    }

    /** 离线下载选集：播放源，成功 what=200，失败 what=404 */
    public static void requestEpisodes(Handler handler, String gid, int dataModel) {
        getVideoInfo(handler, gid, dataModel);
    }

    /** 离线下载选集：所选播放源和清晰度的剧集，成功 what=201，失败 what=404 */
    public static void requestEpisodesBySource(Handler handler, String gid, String site, String def, int dataModel) {
        getEpisodeList(handler, gid, site, def, dataModel);
    }

    /** 追剧信息（名称、更新到第几集） */
    public static void getChaseInfo(int dataModel, String gid, ResultCallback callback) {
        request(ApiUrl.build("/n/api/chase") + "&gid=" + encode(gid) + "&dataModel=" + dataModel,
                FavoriteChaseBean.class, null, callback);
    }

    /** 一集的各播放来源及清晰度（解析接口、备用地址），params 的参数拼在地址上 */
    public static void getVideoSource(Map<String, String> params, ResultCallback callback) {
        StringBuilder url = new StringBuilder(ApiUrl.build("/n/api/playsource"));
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append('&').append(param.getKey()).append('=').append(encode(param.getValue()));
        }
        request(url.toString(), VideoSourceBean.class, null, callback);
    }

    private static String episodesUrl(String gid, String site, String def, int dataModel) {
        return ApiUrl.build("/n/api/episodes") + "&gid=" + encode(gid) + "&site=" + encode(site) + "&def="
                + encode(def) + "&dataModel=" + dataModel;
    }

    /** 播放、下载行为上报，同步执行；query 的参数拼在地址上，params 以表单提交 */
    public static void postStats(Map<String, String> query, Map<String, String> params) throws IOException {
        ApiService.post(ApiUrl.build("/n/api/stats") + "&" + ApiService.form(query), ApiService.form(params), ApiService.FORM);
    }

    // ---------- 请求 ----------

    /** 把成功的结果序列化到 url 对应的缓存文件 */
    private static class CacheStore implements Store {
        private final String url;

        CacheStore(String url) {
            this.url = url;
        }

        public void save(String json, Object bean) {
            FileUtils2.serialize(ChannelCache.getCachePath(url), bean);
        }
    }

    private static void request(final String url, final Class<?> type, final Store store,
            final ResultCallback callback) {
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                Object bean = null;
                Exception error = null;
                try {
                    String json = ApiService.get(url);
                    bean = new Gson().fromJson(json, type);
                    if (bean != null && store != null) {
                        store.save(json, bean);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, url + " " + e);
                    error = e;
                }
                final Object result = bean;
                final Exception exception = error;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (exception == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(exception);
                        }
                    }
                });
            }
        });
    }

    private static void request(final String url, final Class<?> type, final Handler handler, final int what) {
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                try {
                    handler.obtainMessage(what, new Gson().fromJson(ApiService.get(url), type)).sendToTarget();
                } catch (Exception e) {
                    Logger.error(TAG, url + " " + e);
                    handler.obtainMessage(404, e).sendToTarget();
                }
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
