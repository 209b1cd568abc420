package com.jalvobex.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.PosterGridAdapter;
import com.jalvobex.api.ChannelUrlBuilder;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.bean.ShortChannelGroupBean;
import com.jalvobex.bean.ShortGroupBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.customviews.GridViewShowAll;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 短视频分组频道：一个类型下按子分类分组，每组先显示 GROUP_SIZE 个视频，点“更多”把下一页加到该组，
 * 点海报播放
 */
public class FgShortGroupChannel extends FgBase {
    private static final int GROUP_SIZE = 4;

    private ExpandableListView listView;
    private View errorView;
    private TextView errorText;
    private ImageView errorImage;
    private Button retryButton;
    private GroupAdapter adapter;

    View loadingView;
    View loadMoreView;

    private int channelId;
    private int genre = -1;
    private int searchModel;
    private int dataModel;

    private final ArrayList<ShortGroupBean> groups = new ArrayList<>();
    /** 每组已加载到的页，按子分类 value */
    private final Map<Integer, Integer> groupPages = new HashMap<>();
    /** 正在加载更多的组 */
    private ShortGroupBean moreGroup;
    private boolean loadingMore;

    public static FgShortGroupChannel newInstance(int cid, int genre, int searchModel, int dataModel) {
        FgShortGroupChannel f = new FgShortGroupChannel();
        Bundle args = new Bundle();
        args.putInt("cid", cid);
        args.putInt("genre", genre);
        args.putInt("searchModel", searchModel);
        args.putInt("dataModel", dataModel);
        f.setArguments(args);
        return f;
    }

    private void loadGroups() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        VideoApi.requestGroupChannel(channelId, genre, GROUP_SIZE, new GroupChannelCallback(this));
    }

    void handleGroupResult(ShortChannelGroupBean result) {
        if (result.code != 200 || result.data == null || result.data.isEmpty()) {
            showError();
            return;
        }
        groups.clear();
        groups.addAll(result.data);
        groupPages.clear();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * 点“更多”：取该组的下一页
     */
    final void loadMore(ShortGroupBean group) {
        if (loadingMore) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(getActivity())) {
            ToastUtils.showShortResCached(R.string.network_error);
            return;
        }
        Integer loaded = groupPages.get(group.value);
        int page = (loaded == null ? 1 : loaded) + 1;
        loadingMore = true;
        moreGroup = group;
        loadMoreView.setVisibility(View.VISIBLE);
        String url = ChannelUrlBuilder.buildUrl(channelId, genre, -1, -1, -1, 0, page, GROUP_SIZE,
                searchModel, dataModel, 1, group.value);
        VideoApi.requestChannelList(url, new GroupChannelPageCallback(this, page));
    }

    void handlePageResult(ChannelListBean result, int page) {
        if (moreGroup == null) {
            return;
        }
        if (result.code == 200 && result.videos != null && !result.videos.isEmpty()) {
            moreGroup.videos.addAll(result.videos);
            groupPages.put(moreGroup.value, page);
        }
        // A short page is the group's last one.
        if (result.code != 200 || result.videos == null || result.videos.size() < GROUP_SIZE) {
            moreGroup.more = 0;
        }
        adapter.notifyDataSetChanged();
    }

    void onLoadMoreFinished() {
        loadingMore = false;
    }

    /**
     * 离线时提示网络错误，否则提示没有数据
     */
    final void showError() {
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

    /**
     * 播放点中的短视频，gid 兼作 eid
     */
    final void play(VideoShowBean show) {
        StatisticalUtil.getInstance(context).reportMovieListNav(channelId, genre);
        if (!NetworkUtils2.isNetworkConnected(context)) {
            ToastUtils.showShortCached("网络异常，请稍后再试！");
            return;
        }
        VideoBean v = new VideoBean();
        v.gid = show.gid;
        v.eid = show.gid;
        v.dataModel = show.dataModel;
        v.name = show.name;
        v.imgUrl = show.imgUrl;
        CommonUtils.playVideo(context, v);
    }

    @Override
    protected int setFragmentView() {
        return R.layout.module_fg_short_group_channel;
    }

    @Override
    protected void initView(View rootView) {
        loadingView = rootView.findViewById(R.id.loading_view);
        loadMoreView = rootView.findViewById(R.id.ll_load_more);
        listView = (ExpandableListView) rootView.findViewById(R.id.group_content);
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
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
        retryButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new GroupAdapter();
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
        loadGroups();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_btn) {
            StatisticalUtil.getInstance(context).reportRefreshClick();
            loadGroups();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getInt("cid");
            genre = bundle.getInt("genre", -1);
            searchModel = bundle.getInt("searchModel");
            dataModel = bundle.getInt("dataModel");
        }
    }

    /**
     * 组头是子分类名和“更多”，组内只有一行：两列的海报表格
     */
    private final class GroupAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ArrayList<VideoShowBean> videos = groups.get(groupPosition).videos;
            return videos == null || videos.isEmpty() ? 0 : 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).videos;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_short_group, parent, false);
            }
            final ShortGroupBean group = groups.get(groupPosition);
            ((TextView) convertView.findViewById(R.id.group_title)).setText(group.name);
            View moreView = convertView.findViewById(R.id.group_more);
            moreView.setVisibility(group.more == 1 ? View.VISIBLE : View.GONE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore(group);
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            final ArrayList<VideoShowBean> videos = groups.get(groupPosition).videos;
            GridViewShowAll gridView = (GridViewShowAll) convertView;
            if (gridView == null) {
                gridView = new GridViewShowAll(context, null);
                gridView.setNumColumns(2);
            }
            gridView.setAdapter(new PosterGridAdapter(context, videos));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    play(videos.get(position));
                }
            });
            return gridView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
