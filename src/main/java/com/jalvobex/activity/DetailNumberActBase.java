package com.jalvobex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.EpisodeNumberAdapter;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.customviews.StickyScrollView;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

/**
 * 按集数选集的详情页（电视剧、动漫）：剧集页是集数格子，点一集即播放；
 * 页面顺序为剧集、相关、简介。子类在 updateDetailViews 中填写影片信息。
 */
public abstract class DetailNumberActBase extends DetailActBase implements AdapterView.OnItemClickListener {

    protected TextView updateView; // 更新信息
    protected TextView areaView;
    protected TextView actorsView;
    protected TextView yearView;
    protected TextView areaDetailView; // 简介页
    protected TextView genresView;
    protected TextView yearDetailView;
    protected TextView descView;

    protected StickyScrollView episodeScrollView;
    protected GridView episodeGrid;
    protected EpisodeNumberAdapter numberAdapter;

    /**
     * 填写影片信息，videoInfo 到达后由 bindVideoInfo 调用
     */
    protected void updateDetailViews() {
    }

    @Override
    protected final void bindVideoInfo() {
        super.bindVideoInfo();
        updateDetailViews();
    }

    @Override
    protected final void initContent() {
        inflateTabHeaderAlt();

        // 概要信息用顶部的四行，详细信息用简介页
        updateView = metaText1;
        areaView = metaText2;
        actorsView = metaText3;
        yearView = metaText4;
        areaDetailView = introTitleText;
        genresView = introDescText;
        yearDetailView = introCastText;
        descView = introDateText;

        episodeScrollView = (StickyScrollView) layoutInflater.inflate(R.layout.frag_detail_episode_grid, null);
        episodeGrid = (GridView) episodeScrollView.findViewById(R.id.episode_grid);
        numberAdapter = new EpisodeNumberAdapter(appContext, episodeList);
        numberAdapter.setSelectedNum(-1);
        episodeGrid.setAdapter(numberAdapter);
        episodeGrid.setOnItemClickListener(this);
    }

    /**
     * 播放记录中的那一集，不在列表中则为 null
     */
    private VideoEpisodeBean playedEpisode() {
        for (VideoEpisodeBean episode : episodeList) {
            if (playHistory != null && episode.eid != null && episode.eid.equals(playHistory.eid)) {
                return episode;
            }
        }
        return null;
    }

    @Override
    protected final void onLayoutReady() {
        // 当前集：播放记录中的那一集，没有则第一集
        currentEpisode = playedEpisode();
        if (currentEpisode == null && !episodeList.isEmpty()) {
            currentEpisode = episodeList.get(0);
        }
        numberAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void loadSources() {
        showRelevantTabs(episodeScrollView);
        setupViewPager();
    }

    @Override
    protected final void onDataBound() {
        // 播放页返回后播放记录可能已换到另一集：当前集跟着记录走，并勾选播放过的那一集
        VideoEpisodeBean played = playedEpisode();
        if (played != null) {
            currentEpisode = played;
        }
        numberAdapter.setSelectedNum(playHistory != null && playHistory.num > 0 ? playHistory.num : -1);
    }

    /**
     * 播放一集，没有播放记录时新建一条
     */
    private void playEpisode(VideoEpisodeBean episode) {
        currentEpisode = episode;
        if (playHistory == null) {
            playHistory = new VideoBean();
        }
        prepareEpisodeBean(playHistory, episode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticalUtil.getInstance(appContext).reportSeriesDetailClick(dataModel);
        playEpisode(episodeList.get(position));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_download:
                // 播放按钮：继续播放记录中的那一集，没有记录则从第一集开始
                StatisticalUtil.getInstance(appContext).reportSeriesDetailClick(dataModel);
                if (currentEpisode == null) {
                    ToastUtils.showShortCached("暂无可播放的剧集");
                } else {
                    playEpisode(currentEpisode);
                }
                break;
            case R.id.video_play_download:
                // 缓存：打开选集下载页，参数与 ActDetailOffline.onCreate 读取的一致
                if (hasDownloaded && currentDefinition != null) {
                    StatisticalUtil.getInstance(appContext).reportOfflineCacheClick();
                    StatisticalUtil.getInstance(appContext).reportDetailClick(dataModel, 5, true);
                    Intent intent = new Intent(this, ActDetailOffline.class);
                    intent.putExtra("gid", videoGid);
                    intent.putExtra("isFromMyPush", fromMyPush);
                    intent.putExtra("dataModel", dataModel);
                    intent.putExtra("webType", currentDefinition.webType);
                    intent.putExtra("def", currentDefinition.def);
                    if (videoInfo != null) {
                        intent.putExtra("name", videoInfo.name);
                        intent.putExtra("img_url", videoInfo.imgUrl);
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.showShortCached("暂无可下载资源...");
                }
                break;
            case R.id.header_tab_first:
                viewPager.setCurrentItem(0);
                break;
            case R.id.header_tab_fourth:
                StatisticalUtil.getInstance(appContext).reportDetailRecommendClick();
                if (relevantInfo != null) {
                    tagGrid.setFocusable(false);
                    sameInfoGrid.setFocusable(false);
                    viewPager.setCurrentItem(tabViews.indexOf(relevantScrollView));
                }
                break;
            case R.id.header_tab_second:
                // 简介总是最后一页
                StatisticalUtil.getInstance(appContext).reportSynopsisClick();
                viewPager.setCurrentItem(tabViews.size() - 1);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_detail_tab_deselect));
        }
        // tab 依次为剧集、相关、简介；没有剧集或相关页时，页码与 tab 的序号不一致
        View page = position < tabViews.size() ? tabViews.get(position) : null;
        TextView selected;
        if (page == episodeScrollView) {
            selected = tabTextFirst;
        } else if (page == relevantScrollView) {
            selected = tabTextFourth;
        } else {
            selected = tabTextSecond;
        }
        selected.setTextColor(getResources().getColor(R.color.text_detail_tab_select));
    }
}
