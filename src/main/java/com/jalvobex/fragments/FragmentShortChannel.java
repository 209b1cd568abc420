/*
 * Shows a paged grid of short-video posters for one channel. newInstance stores the channel id,
 * filters and modes as arguments, and onCreate reads them back. loadData builds the request URL,
 * serves a cached ChannelListBean if one exists on disk, and otherwise requests it through
 * VideoApi with a ShortChannelCallback that calls back into handleResult. Results are appended to
 * the videos list, which the PosterGridAdapter and ShortChannelItemClickListener both read.
 * Scrolling to the last row raises page and loads the next batch. isLoading, hasMore and the
 * footer's visibility keep one page load in flight at a time.
 */
package com.jalvobex.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.PosterGridAdapter;
import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ChannelCache;
import com.jalvobex.api.ChannelUrlBuilder;
import com.jalvobex.api.VideoApi;
import com.jalvobex.cache.CacheKeyUtil;
import com.jalvobex.cache.CacheType;
import com.jalvobex.log.Logger;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

/**
 * 短视频频道
 */
public class FragmentShortChannel extends FgBase implements AbsListView.OnScrollListener {
    private GridView gridView;

    private LinearLayout loadMoreView;

    /**
     * Set when a request starts and cleared in handleResult. While true, scrolling starts no new
     * page load.
     */
    private boolean isLoading;

    /**
     * Cleared when a page fails or the first page is empty, and set again by any page that returns
     * videos.
     */
    private boolean hasMore = true;

    private View errorView;
    private TextView errorText;
    private ImageView errorImage;
    private ViewGroup container;
    private Button retryButton;
    /**
     * 列表数据
     **/
    private PosterGridAdapter adapter;
    /**
     * 频道id(typeId)
     **/
    int channelId;
    /**
     * 当前导航
     **/
    int currentNav;

    /**
     * The adapter is built over this same list, and the click listener indexes it by position, so
     * appends here show up in the grid after a notify.
     */
    ArrayList<VideoShowBean> videos = new ArrayList<>();


    /**
     * When arguments exist, each of these is overwritten with bundle.getInt, which gives 0 for a
     * missing key. The -1 defaults therefore survive only without arguments.
     */
    private int sort = -1;//排序
    private int genre = -1;//类型
    private int area = -1;//地域
    private int year = -1;//年份
    /**
     * Page numbers start at 1. Page 1 gets the full-screen loading and error handling.
     */
    private int page = 1;
    private int searchModel;
    private int dataModel;
    private int runtime = 1;

    /**
     * Number of videos asked for per page in the request URL.
     */
    private int pageSize = 18;
    View loadingView;

    /**
     * Puts all nine values into the arguments Bundle under fixed keys, which onCreate reads back
     * under the same names.
     */
    public static FragmentShortChannel newInstance(int cid, int genre, int area, int year, int sort, int currentNav, int searchModel, int dataModel, int runtime) {
        FragmentShortChannel f = new FragmentShortChannel();

        Bundle args = new Bundle();
        args.putInt("cid", cid);
        args.putInt("genre", genre);
        args.putInt("area", area);
        args.putInt("year", year);
        args.putInt("sort", sort);
        args.putInt("currentNav", currentNav);
        args.putInt("searchModel", searchModel);
        args.putInt("dataModel", dataModel);
        args.putInt("runtime", runtime);
        f.setArguments(args);

        return f;
    }


    private void notifyAdapterChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null result changes nothing, including isLoading and the footer.
     */
    void handleResult(final ChannelListBean result) {
        if (null != result) {
            // A failed or empty first page shows the error view. A failed later page only shows a
            // toast. Both stop paging.
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                if (result.code != 200 || result.videos == null || result.videos.isEmpty()) {
                    hasMore = false;
                    showError();
                }

            }

            /**
             * 当不是第一页，没有搜索到内容的处理方式
             */
            if (page > 1) {
                if (result.code != 200) {
                    hasMore = false;
                    ToastUtils.showShortCached("没有更多搜索结果");
                }
            }

            // Any page with code 200 and at least one video re-enables paging. For example, page 3
            // returning 18 videos sets hasMore back to true.
            if(result.code==200&&result.videos!=null&&result.videos.size()>0){
               hasMore=true;
            }
            // Videos are appended whenever the list is non-null, even if the code is not 200.
            if (result.videos != null) {
                for (VideoShowBean v : result.videos) {
                    videos.add(v);
                }
            }

            updateLoadingView();
            notifyAdapterChanged();

            // Clearing isLoading and hiding the footer here allows the next scroll to load another
            // page.
            isLoading = false;
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true shows the full-screen loader, used for the first load and for retry. Paging
     * passes false because the footer is already visible. A cache hit is handled at once, on the
     * calling thread.
     */
    private void loadData(final boolean loading) {
        errorView.setVisibility(View.GONE);
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        isLoading = true;
        String url = ChannelUrlBuilder.build(channelId, genre,
                area, year, sort, currentNav, page, pageSize, searchModel, dataModel,runtime);
        Logger.info("urlTest1", url);

        // The cache file path is the cache directory plus a key derived from the URL plus the
        // result suffix. A different page or filter therefore reads a different file.
        ChannelListBean cache = ChannelCache.read(StorageUtils.getCacheDir() + CacheKeyUtil.keyOf(url) + CacheType.CACHE_RESULT.suffix);
        if (null == cache) {
            // 如果没有缓存从网络获取数据
            VideoApi.requestChannelList(url, new ShortChannelCallback(this));
        } else {
            handleResult(cache);
        }
    }

    /**
     * Hides the full-screen loader once any video is in the list; it never shows it.
     */
    private void updateLoadingView() {

        if (null != videos && videos.size() > 0) {
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the list only when page is 1, so a retry of the first page does not keep duplicate
     * rows.
     */
    private void resetIfFirstPage() {
        if (1 == page) {
            videos.clear();
            notifyAdapterChanged();
        }
    }

    /**
     * With no network, a toast is shown and the network-error text and icon are used. With a
     * network, the no-data text and icon are used. Either way the error view is shown.
     */
    final void showError() {
        boolean isNetworkAvailable = NetworkUtils2.isNetworkConnected(this.getActivity());
        // 如果网络不可用
        if (!isNetworkAvailable) {
            ToastUtils.showShortResCached(R.string.network_error);

            errorText.setText(R.string.error_text);
            errorImage.setImageResource(R.drawable.icon_error);
        } else {
            // 网络可用
            errorText.setText(R.string.error_nodata);
            errorImage.setImageResource(R.drawable.infor_icon);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The adapter must be bound to the grid before loadData, because a cache hit calls
        // handleResult and notifies it at once.
        adapter = new PosterGridAdapter(getActivity(), videos);

        gridView.setAdapter(adapter);

        //加载数据
        loadData(true);
        updateLoadingView();
    }

    @Override
    protected void initListener() {
        gridView.setOnScrollListener(this);
        retryButton.setOnClickListener(this);
        gridView.setOnItemClickListener(new ShortChannelItemClickListener(this));
    }

    @Override
    protected void initView(View rootView) {
        loadingView = rootView.findViewById(R.id.loading_view);
        gridView = (GridView) rootView.findViewById(R.id.grid_content);
        loadMoreView = (LinearLayout) rootView.findViewById(R.id.ll_load_more);
        container = (FrameLayout) rootView.findViewById(R.id.container);
        // The error layout is inflated separately, added to the container, and kept hidden until
        // showError.
        errorView = inflater.inflate(R.layout.page_error, null);//错误提示
        errorText = (TextView) errorView.findViewById(R.id.error_text);
        errorImage = (ImageView) errorView.findViewById(R.id.error_icon);
        errorView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(errorView, lp);
        retryButton = (Button) errorView.findViewById(R.id.retry_btn);
    }

    /**
     * Retry reports the click, hides the error view, clears the list if still on page 1, and
     * reloads with the full-screen loader.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_btn:
                StatisticalUtil.getInstance(context).reportRefreshClick();
                errorView.setVisibility(View.GONE);
                resetIfFirstPage();
                loadData(true);
                break;
            default:
                break;
        }

    }

    @Override
    protected int setFragmentView() {
        return R.layout.module_fg_short_channel;
    }

    /**
     * Restores the channel id, filters and modes that newInstance stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getInt("cid");
            genre = bundle.getInt("genre");
            area = bundle.getInt("area");
            year = bundle.getInt("year");
            sort = bundle.getInt("sort");
            currentNav = bundle.getInt("currentNav");
            searchModel = bundle.getInt("searchModel");
            dataModel = bundle.getInt("dataModel");
            runtime=bundle.getInt("runtime");
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {


    }

    /**
     * 滚动状态改变时调用
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	// This runs on every scroll-state change, so while offline each change shows a toast.
    	boolean networkAvailable = NetworkUtils2.isNetworkConnected(getActivity());
    	if (!networkAvailable) {
    		// 网络不可用时，加载更多将无效
    		ToastUtils.showShortResCached(R.string.network_error) ;
    	} else {
    		// Triggers when the grid's last item is visible; for example, with 18 items, when the
    		// last visible position is 17.
    		if (view.getLastVisiblePosition() == view.getCount() - 1) {
        		// 滚动到最后一行 
        		if (loadMoreView.getVisibility() != View.VISIBLE && !isLoading && hasMore) {
        			loadMoreView.setVisibility(View.VISIBLE);
        			isLoading = true;
        			// page is raised before loadData so the URL asks for the next page.
        			page += 1;
        			resetIfFirstPage();
        			loadData(false);
        		}
        	}
    	}
    }
}
