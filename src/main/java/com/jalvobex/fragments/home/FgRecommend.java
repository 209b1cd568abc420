/*
 * Hosts three recommendation pages (handpick, topic, ranking) in a ViewPager with a sliding tab
 * strip, plus search and offline-cache buttons. initView builds the fragments array, and initData
 * wires it to a RecommendPagerAdapter that reads fragments and tabTitles by position, so initView
 * must run first. A HandpickBean passed in the arguments goes straight to the handpick page.
 */
package com.jalvobex.fragments.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.jalvobex.R;
import com.jalvobex.activity.ActOfflineCacheNew;
import com.jalvobex.activity.ActSearchResult;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.customviews.PagerSlidingTabStrip;
import com.jalvobex.fragments.FgBase;
import com.jalvobex.fragments.home.recommend.FragmentHandpick;
import com.jalvobex.fragments.home.recommend.FragmentHotRanking;
import com.jalvobex.fragments.home.recommend.FragmentTopic;
import com.jalvobex.util.ActivitySkipUtil;

public class FgRecommend extends FgBase {

    /**
     * Read by RecommendPagerAdapter on every call. Its order must match tabTitles, whose length
     * must be at least this array's length.
     */
    Fragment[] fragments;
    String[] tabTitles = { "精选", "专题", "排行榜" };

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private RecommendPagerAdapter pagerAdapter;
    private Button searchButton, offlineButton;

    private HandpickBean handpickBean;
    private FragmentHandpick handpickFragment;
    private FragmentTopic topicFragment;
    private FragmentHotRanking rankingFragment;

    @Override
    protected void initData() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new RecommendPagerAdapter(this,
                getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is larger than the two other pages, so all three pages stay alive while the
        // user swipes.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.color.item_pressed,
                R.color.primary_text_color_black);
        // The two sizes come from separate dimension resources and are passed in this order to the
        // tab strip.
        tabStrip.setTextSize(
                getResources().getDimensionPixelSize(R.dimen.tab_txt_size),
                getResources().getDimensionPixelSize(R.dimen.item_txt_small));
    }

    @Override
    protected void initListener() {
        searchButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        searchButton = (Button) view.findViewById(R.id.btn_search);
        offlineButton = (Button) view.findViewById(R.id.btn_cache);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        Bundle arguments = getArguments();
        if (arguments != null) {
            handpickBean = (HandpickBean) arguments
                    .getSerializable("handpickDataTemp");
        }
        // handpickBean stays null when no arguments or no "handpickDataTemp" entry was supplied.
        handpickFragment = new FragmentHandpick(handpickBean);
        topicFragment = new FragmentTopic();
        rankingFragment = new FragmentHotRanking();
        fragments = new Fragment[] { handpickFragment, topicFragment,
                rankingFragment };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // 搜索
                ActivitySkipUtil
                        .startPage(getActivity(), ActSearchResult.class);
                break;
            case R.id.btn_cache:
                // 缓存
                ActivitySkipUtil.startPage(getActivity(),
                        ActOfflineCacheNew.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected int setFragmentView() {
        return R.layout.recommend;
    }

}
