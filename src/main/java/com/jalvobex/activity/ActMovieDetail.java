package com.jalvobex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.CommentAdapter;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.event.EventBusUtil;
import com.jalvobex.event.MovieEvent;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

/**
 * Movie detail page. The intro page is always present, while the relevant and comment pages are
 * added only when their data exists.
 */
public class ActMovieDetail extends DetailActBase {

    /**
     * Passed to DownloadStarter so that download results come back to this activity.
     */
    private Handler handler = new MovieDetailHandler(this);

    @Override
    protected final void onDataBound() {

    }

    @Override
    protected final void onExtraDataBound() {

    }

    @Override
    protected final void initContent() {
        inflateListView();
        inflateTabHeader();
    }

    @Override
    protected final void loadSources() {
        // The page order is intro, then relevant if present, then comments if present. Pager
        // positions therefore shift when relevantInfo is null.
        tabViews.clear();
        tabViews.add(introScrollView);

        if (relevantInfo != null) {
            // Type 2 reveals the fourth tab text for the relevant page. Type 1 reveals the third
            // tab text for comments.
            updateTabVisibility(2);
            tabViews.add(relevantScrollView);
        }

        if (comments != null && comments.size() > 0) {
            updateTabVisibility(1);
            tabViews.add(listScrollView);
            // The comment list reuses the episodeAdapter field.
            episodeAdapter = new CommentAdapter(appContext, comments);
            listView.setAdapter(episodeAdapter);
        }
        setupViewPager();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.das_movie_detail_action_button: // 播放按钮
                StatisticalUtil.getInstance(appContext).reportSeriesDetailClick(dataModel);
                // Playback continues from the stored history. If there is none, a blank VideoBean
                // becomes the history from now on.
                if (playHistory != null) {
                    // 有播放记录
                    prepareVideoBean(playHistory);
                } else {
                    // 第一次播放
                    playHistory = new VideoBean();
                    prepareVideoBean(playHistory);
                }
                break;
            case R.id.das_movie_detail_action_text: // Action按钮
                String actionText = this.actionText.getText().toString();
                if (this.actionText == null || TextUtils.isEmpty(actionText)) {
                    return;
                }
                // The button's label decides the action: start a download, open the offline cache,
                // or watch an offline copy.
                if (getString(R.string.detail_dowmload).equals(actionText)) {
                    // A download needs hasDownloaded plus both videoInfo and currentDefinition to
                    // be loaded.
                    if (!hasDownloaded || videoInfo == null || currentDefinition == null) {
                        ToastUtils.showShortCached("暂无可下载资源...");
                        return;
                    }
                    // If this gid is already in the cache list, it is not queued a second time.
                    if (favoriteDao.hasDownloadByGid(videoGid)) {
                        ToastUtils.showShortCached("缓存列表中已存在");
                        return;
                    }
                    if (currentDefinition != null) {
                        // 视频下载
                        StatisticalUtil.getInstance(appContext).reportDetailClick(dataModel, 5, false);
                        StatisticalUtil.getInstance(appContext).reportDownloadSumCount(dataModel);
                        Logger.debug("downloadstep", "setp 1 click movie offline");
                        OfflineDownloadBean bean = new OfflineDownloadBean();
                        bean.name = videoInfo.fullName;
                        bean.imgUrl = videoInfo.imgUrl;
                        bean.webType = currentDefinition.webType;
                        bean.gid = videoGid;
                        // For a movie the episode id is set to the group id. onEventMainThread
                        // relies on this when it compares videoGid with event.eid.
                        bean.eid = videoGid;
                        bean.def = currentDefinition.def;
                        bean.dataModel = dataModel;
                        DownloadStarter.startDownload(appContext, handler, bean, currentDefinition.site);
                    }
                } else if (getString(R.string.detail_goto_offline).equals(actionText)) {
                    ActivitySkipUtil.startOfflineCachePage(this, true);
                } else if (getString(R.string.detail_goto_watch_offline).equals(actionText)) {
                    ActivitySkipUtil.startOfflineCachePage(this, false);
                }
                break;
            case R.id.das_movie_detail_descrition: // 简介和评论
                StatisticalUtil.getInstance(appContext).reportSynopsisClick();
                pageIndicator.setCurrentItem(0);
                break;
            case R.id.das_movie_detail_relevant: // 相关
                StatisticalUtil.getInstance(appContext).reportDetailRecommendClick();
                if (relevantInfo != null) {
                    tagGrid.setFocusable(false);
                    sameInfoGrid.setFocusable(false);
                    pageIndicator.setCurrentItem(1);
                }
                break;
            case R.id.das_movie_detail_comment: // 影评
                StatisticalUtil.getInstance(appContext).reportEvent("v_detail_comment_click",
                        "详情页-影评点击");
                // The comment page sits at position 1 when the relevant page is absent and at 2
                // otherwise. With no comments, this lands on position 1.
                if (relevantInfo == null || comments == null || comments.isEmpty()) {
                    pageIndicator.setCurrentItem(1);
                } else {
                    pageIndicator.setCurrentItem(2);
                }
                break;

        }
    }


    @Override
    public void onPageSelected(int position) {
        for (int j = 0; j < tabLayout.getChildCount(); j++) {
            TextView textView = (TextView) tabLayout.getChildAt(j);
            textView.setTextColor(appContext.getResources().getColor(R.color.third_text_color));
        }
        TextView next = null;
        // When there is no relevant page, pager position 1 shows comments but its label is tab
        // child 2. Pager and tab indexes then differ by one.
        if (relevantInfo == null && position == 1) {
            next = (TextView) tabLayout.getChildAt(position + 1);
        } else {
            next = (TextView) tabLayout.getChildAt(position);
        }
        if (next != null)
            next.setTextColor(appContext.getResources().getColor(R.color.title_color));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        // Episode status is refreshed only for dataModel 1, and before super.onResume runs.
        if (dataModel == 1) {
            updateEpisodeStatus();
        }
        super.onResume();
    }

    /**
     * @Title: bindVideoInfo
     * @Description: 绑定界面信息
     */
    @Override
    protected final void bindVideoInfo() {
        super.bindVideoInfo();
        if (videoInfo == null) {
            return;
        }
        metaText1.setText("年代：" + videoInfo.year);
        metaText2.setText("演员：" + videoInfo.actors);
        metaText3.setText("类型：" + videoInfo.genres);
        metaText4.setText("导演：" + videoInfo.directors);
        introTitleText.setText("演员：" + videoInfo.actors);
        introDescText.setText("导演：" + videoInfo.directors);
        introCastText.setText("地区：" + videoInfo.getArea());
        introDateText.setText("简介：" + videoInfo.getDesc());
        // The score block appears only for a positive score. It is never hidden again here.
        if (videoInfo.score > 0) {
            favoriteContainer.setVisibility(View.VISIBLE);
            favoriteLabel.setText(String.valueOf(videoInfo.score));
        }
    }

    private void updateTabVisibility(int type) {
        indicatorContainer.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        if (type == 1) {
            tabTextThird.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            tabTextFourth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reacts only to events whose eid matches this video's gid. An empty id on either side is
     * ignored.
     */
    public void onEventMainThread(MovieEvent event) {
        Logger.debug("eventbus", "gid:" + videoGid + "  eid:" + event.eid);
        if (TextUtils.isEmpty(videoGid) || TextUtils.isEmpty(event.eid)) {
            return;
        }
        if (videoGid.equals(event.eid)) {
            showPlayState(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy.
        EventBusUtil.register(this, MovieEvent.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this, MovieEvent.class);
    }

}
