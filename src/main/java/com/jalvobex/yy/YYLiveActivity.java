/*
 * Screen that hosts the tabbed host lists: a ViewPager fed by YYPagerAdapter, a
 * PagerSlidingTabStrip bound to it, and a titled navigation bar with a back button. initData uses
 * the views looked up in initView, so it has to run after initView.
 */
package com.jalvobex.yy;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvobex.R;
import com.jalvobex.activity.ActBase;
import com.jalvobex.customviews.PagerSlidingTabStrip;
import com.jalvobex.views.InnerNavigationBar;

/**
 * YY直播页面
 */
public class YYLiveActivity extends ActBase {

    //标题栏
    private InnerNavigationBar titlebar;

    private  PagerSlidingTabStrip vp_indicator;
    private ViewPager view_pager;

    private YYPagerAdapter pagerAdapter;

    /**
     * Tab labels, four of them, in the same order as the URL array in YYLiveItemFragment: the hot
     * list first, then three categories.
     */
    static final String[] TITLE = {"热播","女神","劲爆","搞笑"};

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void initData() {

        pagerAdapter = new YYPagerAdapter(this,getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        // The strip is bound after the pager gets its adapter, so the strip has pages to show.
        vp_indicator.setViewPager(view_pager);
        vp_indicator.setTextColorResource(R.color.yy_title_text_selected, R.color.white);
        // The selected and unselected text sizes come from dimension resources and are passed in
        // pixels.
        vp_indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.yy_title_text_size_selected), getResources()
                .getDimensionPixelSize(R.dimen.yy_title_text_size));

    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initView() {

        titlebar = (InnerNavigationBar) findViewById(R.id.titlebar);
        vp_indicator = (PagerSlidingTabStrip) findViewById(R.id.vp_indicator);
        view_pager = (ViewPager)findViewById(R.id.view_pager);

        titlebar.setTitle("美女主播");
        titlebar.showBackButton();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_yylivedemo;
    }

}
