package com.jalvobex.activity;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.SearchResultBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;

/**
 * One page of search results. Page 1 shows the failure guide when nothing usable came back, and
 * the result count in the list header otherwise; later pages append. A page shorter than 9 ends
 * paging and takes the footer off the list (performSearch puts it back for the next query).
 */
final class SearchResultCallback
        implements ResultCallback {
    private static final String TAG = "ActSearchResult";
    // ActSearchResult asks 9 results per page.
    private static final int PAGE_SIZE = 9;

    final ActSearchResult activity;
    final boolean isLoadMore;

    SearchResultCallback(ActSearchResult activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    public final void onSuccess(Object result) {
        SearchResultBean bean = (SearchResultBean) result;
        ArrayList<VideoInfoBean> videos = bean == null ? null : bean.videos;
        // Counted before unsupported rows are dropped, so a full page keeps paging.
        int count = videos == null ? 0 : videos.size();
        ActSearchResult.removeUnsupportedItems(videos);
        ActSearchResult.logEpisodes(videos);

        activity.loadingMore = false;
        activity.fromSuggestion = false;
        activity.footerLayout.setVisibility(View.GONE);
        if (count < PAGE_SIZE && activity.hasMore) {
            activity.hasMore = false;
            activity.resultList.removeFooterView(activity.footerLayout);
        }

        if (CommonUtils.isListEmpty(videos)) {
            if (!isLoadMore) {
                activity.emptyView.showFailureGuide();
            }
            return;
        }
        activity.emptyView.showNone();
        activity.resultAdapter.addItems(videos);
        if (!isLoadMore) {
            // correct 1: nothing matched the keyword itself, the results are for bean.word.
            if (bean.correct == 1) {
                activity.footerText.setText("为您找到与“" + bean.word + "”相关的结果" + bean.total + "个");
            } else {
                activity.footerText.setText("共找到相关结果" + bean.total + "个");
            }
            activity.footerText.setVisibility(View.VISIBLE);
        }
    }

    public final void onError(Exception exception) {
        Logger.error(TAG, "search error:" + exception);
        activity.loadingMore = false;
        activity.fromSuggestion = false;
        activity.footerLayout.setVisibility(View.GONE);
        if (isLoadMore) {
            // The page is asked again at the next scroll to the end.
            activity.pageIndex--;
        } else {
            activity.emptyView.showErrorPage();
        }
    }
}
