package com.jalvobex.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.ShowScoreAdapter;
import com.jalvobex.api.ChannelUrlBuilder;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

/**
 * 频道详情的一页：一个导航标签下按筛选条件分页加载的海报表格，点击进入搜索结果
 */
public class FragmentChannelDetail extends FgBase implements AbsListView.OnScrollListener {
    private GridView gridView;
    private LinearLayout loadMoreView;
    private View errorView;
    private TextView errorText;
    private ImageView errorImage;
    private Button retryButton;
    private ShowScoreAdapter adapter;
    private final Handler handler = new Handler();

    private boolean isLoading;
    /** 最近一次请求的回调；筛选变化后旧请求的结果不再使用 */
    ChannelDetailCallback currentCallback;
    private boolean hasMore = true;

    View loadingView;
    ArrayList<VideoShowBean> videos = new ArrayList<>();
    int dataModel;
    /**
     * 当前导航
     **/
    int currentNav;

    private int channelId;
    private int genre = -1;//类型
    private int area = -1;//地域
    private int year = -1;//年份
    private int type = -1;//1 最新，2 默认，3 好评
    private int sort = -1;//排序
    private int searchModel;
    private int page = 1;
    private int pageSize = 18;

    public static FragmentChannelDetail newInstance(int cid, int genre, int area, int year, int type, int nav,
                                                    int searchModel, int dataModel, int sort) {
        FragmentChannelDetail f = new FragmentChannelDetail();
        Bundle args = new Bundle();
        args.putInt("cid", cid);
        args.putInt("genre", genre);
        args.putInt("area", area);
        args.putInt("year", year);
        args.putInt("type", type);
        args.putInt("currentNav", nav);
        args.putInt("searchModel", searchModel);
        args.putInt("dataModel", dataModel);
        args.putInt("sort", sort);
        f.setArguments(args);
        return f;
    }

    /**
     * 筛选条件变化，从第一页重新加载。refreshNow 为 false 时等当前消息（切换页面）处理完再加载，
     * 同一次点击里的多次变化只加载一次。页面还没创建时只记下条件，创建时按新条件加载。
     */
    public void applyFilter(int genre, int area, int year, int type, boolean refreshNow) {
        this.genre = genre;
        this.area = area;
        this.year = year;
        this.type = type;
        if (gridView == null) {
            return;
        }
        if (refreshNow) {
            reload();
        } else {
            handler.removeCallbacksAndMessages(null);
            handler.post(new ReloadRunnable(this));
        }
    }

    /**
     * 清空列表，从第一页加载
     */
    void reload() {
        page = 1;
        hasMore = true;
        videos.clear();
        adapter.notifyDataSetChanged();
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    private void loadData() {
        isLoading = true;
        // The radio choice (type) orders the list; without one the sort value is sent.
        String url = ChannelUrlBuilder.build(channelId, genre, area, year, type != -1 ? type : sort, currentNav,
                page, pageSize, searchModel, dataModel, 0);
        Logger.info("channel", url);
        currentCallback = new ChannelDetailCallback(this);
        VideoApi.requestChannelList(url, currentCallback);
    }

    void handleResult(ChannelListBean result) {
        isLoading = false;
        loadMoreView.setVisibility(View.GONE);
        if (result.code != 200) {
            hasMore = false;
            if (page == 1) {
                showError();
            } else {
                ToastUtils.showShortCached("没有更多数据");
            }
            return;
        }
        if (result.videos != null) {
            videos.addAll(result.videos);
        }
        // A short page is the last one.
        hasMore = result.videos != null && result.videos.size() >= pageSize;
        adapter.notifyDataSetChanged();
        if (videos.isEmpty()) {
            showError();
        }
    }

    /**
     * 离线时提示网络错误，否则提示没有数据；加载下一页失败时页码退回，下次滚动重试
     */
    void showError() {
        isLoading = false;
        loadMoreView.setVisibility(View.GONE);
        if (page > 1) {
            page--;
            ToastUtils.showShortResCached(R.string.network_error);
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(getActivity())) {
            ToastUtils.showShortResCached(R.string.network_error);
            errorText.setText(R.string.error_text);
            errorImage.setImageResource(R.drawable.icon_error);
        } else {
            errorText.setText(R.string.error_nodata);
            errorImage.setImageResource(R.drawable.infor_icon);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int setFragmentView() {
        return R.layout.module_fg_short_channel;
    }

    @Override
    protected void initView(View rootView) {
        loadingView = rootView.findViewById(R.id.loading_view);
        gridView = (GridView) rootView.findViewById(R.id.grid_content);
        gridView.setNumColumns(3);
        loadMoreView = (LinearLayout) rootView.findViewById(R.id.ll_load_more);
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.container);
        errorView = inflater.inflate(R.layout.page_error, null);
        errorText = (TextView) errorView.findViewById(R.id.error_text);
        errorImage = (ImageView) errorView.findViewById(R.id.error_icon);
        retryButton = (Button) errorView.findViewById(R.id.retry_btn);
        errorView.setVisibility(View.GONE);
        container.addView(errorView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListener() {
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(new SearchItemClickListener(this));
        retryButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new ShowScoreAdapter(getActivity(), videos);
        gridView.setAdapter(adapter);
        reload();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_btn) {
            StatisticalUtil.getInstance(context).reportRefreshClick();
            reload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getInt("cid");
            genre = bundle.getInt("genre", -1);
            area = bundle.getInt("area", -1);
            year = bundle.getInt("year", -1);
            type = bundle.getInt("type", -1);
            currentNav = bundle.getInt("currentNav");
            searchModel = bundle.getInt("searchModel");
            dataModel = bundle.getInt("dataModel");
            sort = bundle.getInt("sort", -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 滚动到最后一行时加载下一页
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading && hasMore) {
            if (!NetworkUtils2.isNetworkConnected(getActivity())) {
                ToastUtils.showShortResCached(R.string.network_error);
                return;
            }
            page++;
            loadMoreView.setVisibility(View.VISIBLE);
            loadData();
        }
    }
}
