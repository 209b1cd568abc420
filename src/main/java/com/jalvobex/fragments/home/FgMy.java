/*
 * Shows the "my" page: an offline-cache entry with a badge for the download count, a settings
 * entry and an editable header view. The badge is read from VideoDao in initData and again on
 * every resume. isValid and refresh let the host query and leave the header's edit mode. A
 * touch-down anywhere on the page also leaves edit mode.
 */
package com.jalvobex.fragments.home;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActOfflineCacheNew;
import com.jalvobex.activity.ActSetting;
import com.jalvobex.activity.Verifiable;
import com.jalvobex.customviews.homepage.my.My_HeaderView;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.log.Logger;
import com.jalvobex.fragments.FgBase;
import com.jalvobex.util.ActivitySkipUtil;

public class FgMy extends FgBase implements View.OnTouchListener, Verifiable {

    RelativeLayout settingsItem;
    My_HeaderView headerView;

    RelativeLayout offlineCacheItem;
    TextView badgeView;
    VideoDao cacheManager;

    private void refreshBadge() {
        // A count of zero or less hides the badge. Any positive count is shown as text.
        int num = cacheManager.countDownloads();
        if (num <= 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(num + "");
        }
    }

    @Override
    public final Boolean isValid() {
        // Reports whether the header is in edit mode, and false before initView has found the
        // header.
        return headerView != null ? headerView.isEdit : false;
    }

    @Override
    public final void refresh() {
        if (headerView != null) {
            headerView.setInvisiable();
        }
    }

    @Override
    protected void initData() {
        // The DAO is created here, so refreshBadge must not run before initData.
        cacheManager = new VideoDao(context);
        refreshBadge();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view) {
        // 离线缓存
        offlineCacheItem = (RelativeLayout) view.findViewById(R.id.item_cache);
        badgeView = (TextView) view.findViewById(R.id.number);
        offlineCacheItem.setOnClickListener(this);

        // 设置
        settingsItem = (RelativeLayout) view.findViewById(R.id.item_setting);
        settingsItem.setOnClickListener(this);

        headerView = (My_HeaderView) view.findViewById(R.id.header_view);
        view.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_cache:
                ActivitySkipUtil
                        .startPage((Activity) context, ActOfflineCacheNew.class);
                break;
            case R.id.item_setting:
                ActivitySkipUtil.startPage((Activity) context, ActSetting.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerView != null) {
            headerView.onResume();
        }
        refreshBadge();
    }

    @Override
    protected int setFragmentView() {
        return R.layout.my;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN, so only the start of a touch leaves edit mode. Returning false
        // in every case leaves the touch unconsumed.
        if (event.getAction() != 0) {
            return false;
        }

        Logger.debug("qenter", "FgMy onTouch");
        if (headerView != null && headerView.isEdit) {
            refresh();
        }
        return false;
    }

}
