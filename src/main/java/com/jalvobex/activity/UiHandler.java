package com.jalvobex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoDetailEpisodeListBean;
import com.jalvobex.bean.VideoDetailInfoBean;
import com.jalvobex.bean.VideoEpisodeBean;

import java.util.Arrays;
import java.util.Collections;

/**
 * 详情页的消息处理：200 详情数据，201 切换来源后的剧集，404 请求失败，
 * 300 隐藏上次播放提示，301 显示上次播放提示。
 */
final class UiHandler extends Handler {

    final DetailActBase activity;

    UiHandler(DetailActBase activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 页面销毁后 uiHandler 被置空，之后到达的网络结果不再处理
        if (activity.uiHandler == null) {
            return;
        }
        switch (msg.what) {
            case 200:
                VideoDetailInfoBean info = (VideoDetailInfoBean) msg.obj;
                if (info == null || info.code != 200 || info.detail == null || info.detail.video == null) {
                    activity.refreshLoadingView();
                } else {
                    onDetailLoaded(info.detail);
                }
                break;
            case 201:
                VideoDetailEpisodeListBean episodeBean = (VideoDetailEpisodeListBean) msg.obj;
                if (episodeBean != null && episodeBean.episodes != null) {
                    onEpisodesLoaded(episodeBean);
                } else {
                    activity.progressView.setVisibility(View.GONE);
                }
                break;
            case 404:
                activity.refreshLoadingView();
                break;
            case 300:
                activity.lastPlayedText.setVisibility(View.GONE);
                break;
            case 301:
                DetailActBase.showLastPlayedTip(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 详情数据到达：保存影片信息、关联数据、评论、剧集和来源，再刷新界面
     */
    private void onDetailLoaded(VideoDetailInfoBean.VideoDetailBean detail) {
        activity.videoInfo = detail.video;
        activity.relevantInfo = detail.relevant;

        activity.comments.clear();
        if (detail.comments != null) {
            activity.comments.addAll(detail.comments);
        }
        activity.tags.clear();
        activity.sameInfos.clear();
        if (detail.relevant != null) {
            if (detail.relevant.tags != null) {
                activity.tags.addAll(Arrays.asList(detail.relevant.tags));
            }
            if (detail.relevant.recommend != null) {
                activity.sameInfos.addAll(detail.relevant.recommend);
            }
        }

        activity.episodeList.clear();
        if (detail.video.episodes != null) {
            activity.episodeList.addAll(detail.video.episodes);
        }

        // 每个清晰度带上所属来源的站点和类型，全部来源的清晰度放在一个列表里供选择
        activity.parseSources.clear();
        activity.sourceDefinitions.clear();
        if (detail.video.source != null) {
            activity.parseSources.addAll(detail.video.source);
            for (ParseSourceBean source : detail.video.source) {
                if (source.defs == null) {
                    continue;
                }
                for (ParseSourceDefitionBean def : source.defs) {
                    def.site = source.site;
                    def.webType = source.webType;
                    def.isDownLoad = source.isDownLoad;
                    activity.sourceDefinitions.add(def);
                }
            }
        }

        // 默认第一个清晰度，有播放记录时换成记录中的来源和清晰度
        activity.playHistory = activity.favoriteDao.getPlayHistoryFull(activity.videoGid);
        activity.currentDefinition = activity.sourceDefinitions.isEmpty() ? null : activity.sourceDefinitions.get(0);
        activity.selectCurrentDefinition();

        activity.bindVideoInfo();
        activity.bindRelevantData();
        activity.onLayoutReady();
        activity.loadSources();
        activity.refreshPlayState();
        DetailActBase.showDetailGuide(activity);
    }

    /**
     * 选择来源后的剧集到达（接口按集数倒序）：换掉剧集列表，与详情一样第一集在前，刷新界面，
     * 并从记录中的那一集（没有则第一集）开始播放
     */
    private void onEpisodesLoaded(VideoDetailEpisodeListBean episodeBean) {
        activity.episodeList.clear();
        activity.episodeList.addAll(episodeBean.episodes);
        Collections.reverse(activity.episodeList);
        activity.onLayoutReady();
        activity.loadSources();
        activity.refreshPlayState();

        VideoEpisodeBean episode = null;
        for (VideoEpisodeBean bean : episodeBean.episodes) {
            if (activity.playHistory != null && bean.eid != null && bean.eid.equals(activity.playHistory.eid)) {
                episode = bean;
                break;
            }
        }
        if (episode == null && !activity.episodeList.isEmpty()) {
            episode = activity.episodeList.get(0);
        }
        if (episode != null) {
            activity.currentEpisode = episode;
            if (activity.playHistory == null) {
                activity.playHistory = new VideoBean();
            }
            activity.prepareEpisodeBean(activity.playHistory, episode);
        }
    }
}
