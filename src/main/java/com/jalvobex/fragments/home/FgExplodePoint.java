/*
 * Shows the explode-point screen: an always-expanded list with a header of four entry tiles, a
 * loading view, an error view with retry, a network tip and a one-time guide image. initData shows
 * a bean passed in the arguments right away and refreshes it online. Without that bean, it shows
 * the loading view and fetches the data, or shows the error state when offline. Replies arrive
 * through ExplodePointLoadListener. NetworkStateReceiver toggles the network tip and is registered
 * in initData and unregistered in onDestroy. The dataLoaded flag decides whether a failure may
 * replace what is on screen.
 */
package com.jalvobex.fragments.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActShake;
import com.jalvobex.adapter.ShowExpandableAdapter;
import com.jalvobex.bean.ExplodePointBean;
import com.jalvobex.bean.ExplodePointBean.ExplodePointItemBean;
import com.jalvobex.api.VideoApi;
import com.jalvobex.log.Logger;
import com.jalvobex.fragments.FgBase;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class FgExplodePoint extends FgBase {

    /**
     * Preference key that initData resets to 0 whenever no valid bean was passed in.
     */
    private static final String KEY_DATA_TAG = "explodepoint_data_tag";

    private ExpandableListView listView;
    private View headerView, footerView;
    private RelativeLayout entryTop, entryShake, entryBottom, entryThird;
    private ShowExpandableAdapter adapter;

    /**
     * These views are package-visible because ExplodePointLoadListener and NetworkStateReceiver
     * change their visibility directly.
     */
    View loadingView, networkErrorView;
    View guideView;
    View networkTipView;

    private TextView retryText;
    private ImageView retryIcon;
    private Button retryButton;

    private ExplodePointBean pointBean;
    /**
     * Set once any valid data has been shown. After that, failures no longer bring up the error
     * view.
     */
    boolean dataLoaded;

    private NetworkStateReceiver networkReceiver;

    private void loadData() {
        VideoApi.getExplodePoint(new ExplodePointLoadListener(this));
    }

    /**
     * Builds a fresh adapter on each call and expands every group. GroupClickBlocker then consumes
     * group clicks so the groups cannot be collapsed.
     */
    void showPoints(ArrayList<ExplodePointItemBean> data) {
        adapter = new ShowExpandableAdapter(context, data);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
    }

    private void openSettings(String action) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With data already loaded, this only hides the error view. Otherwise it shows the error view
     * with a server or network message depending on connectivity, and offline it also shows a
     * toast.
     */
    final void refreshErrorState() {
        if (dataLoaded) {
            networkErrorView.setVisibility(View.GONE);
        } else {
            if (NetworkUtils2.isNetworkConnected(getActivity())) {
                retryText.setText(R.string.error_server);
                retryIcon.setImageResource(R.drawable.error_server);
            } else {
                ToastUtils.showShortResCached(R.string.no_network);
                retryText.setText(R.string.error_network);
                retryIcon.setImageResource(R.drawable.error_network);
            }
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A bean is usable only if it is non-null, has code 200 and has a non-null, non-empty baoDians
     * list.
     */
    static boolean isValidBean(ExplodePointBean b) {
        if (b == null || b.code != 200 || b.baoDians == null
                || b.baoDians.isEmpty()) {
            Logger.debug("mybean", " bean is null");
            return false;
        }
        Logger.debug("mybean", b.toString());
        return true;
    }

    @Override
    protected void initData() {
        // Cached data is shown immediately and counted as loaded, so a failed refresh afterwards
        // keeps it on screen.
        if (isValidBean(pointBean)) {
            dataLoaded = true;
            showPoints(pointBean.baoDians);
            if (NetworkUtils2.isNetworkConnected(context)) {
                loadData();
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            SettingPrefs.setLong(KEY_DATA_TAG, 0);
            if (NetworkUtils2.isNetworkConnected(context)) {
                loadData();
            } else {
                refreshErrorState();
            }
        }

        // The receiver is registered on the host context and unregistered in onDestroy. Any
        // registration failure is only printed.
        try {
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            networkReceiver = new NetworkStateReceiver(this);
            context.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                // Retrying does not show the loading view again. The listener still hides it and
                // updates the error state.
                loadData();
                break;

            case R.id.ivNetworkTip: // 网络提示
                // API levels above 10 open the general settings screen, and older levels open the
                // wireless settings screen. If no activity handles the action, openSettings only
                // prints the exception.
                if (Build.VERSION.SDK_INT > 10) {
                    openSettings(Settings.ACTION_SETTINGS);
                } else {
                    openSettings(Settings.ACTION_WIRELESS_SETTINGS);
                }
                break;

            case R.id.item_top:
                // 排行榜
                StatisticalUtil.getInstance(context).reportFindItemClick(2);
                ActivitySkipUtil.startStarPage(context);
                break;
            case R.id.item_shake:
                // 摇一摇
                StatisticalUtil.getInstance(context).reportFindItemClick(1);
                Intent intent = new Intent(context, ActShake.class);
                context.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.alpha_in,
                        R.anim.alpha_out);
                break;
            case R.id.item_bottom:
                // 一周
                StatisticalUtil.getInstance(context).reportFindItemClick(4);
                ActivitySkipUtil.startWeekDramaPage(context);
                break;
            case R.id.item_third:
                // 标签
                StatisticalUtil.getInstance(context).reportFindItemClick(3);
                ActivitySkipUtil.startTagPage(context);
                break;
            case R.id.guideImage:
                guideView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        retryButton.setOnClickListener(this);
        networkTipView.setOnClickListener(this);
        entryTop.setOnClickListener(this);
        entryShake.setOnClickListener(this);
        entryBottom.setOnClickListener(this);
        entryThird.setOnClickListener(this);
        guideView.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The bean is read from the "explodePointTemp" argument and stays null when there are
            // no arguments, which sends initData down the fetch path.
            pointBean = (ExplodePointBean) arguments
                    .getSerializable("explodePointTemp");
        }
        loadingView = view.findViewById(R.id.loading_view);
        listView = (ExpandableListView) view
                .findViewById(R.id.expandable_listview);
        networkErrorView = view.findViewById(R.id.network_error);
        guideView = view.findViewById(R.id.guideImage);
        retryText = (TextView) networkErrorView.findViewById(R.id.errpr_text);
        retryIcon = (ImageView) networkErrorView.findViewById(R.id.error_icon);
        retryButton = (Button) view.findViewById(R.id.btn_refresh);
        networkTipView = view.findViewById(R.id.ivNetworkTip);

        // The header holds the four entry tiles that initListener wires up. Header and footer are
        // added here, before showPoints sets an adapter.
        headerView = inflater.inflate(R.layout.header_view, null);
        footerView = inflater.inflate(R.layout.footer_view, null);
        entryTop = (RelativeLayout) headerView.findViewById(R.id.item_top);
        entryShake = (RelativeLayout) headerView.findViewById(R.id.item_shake);
        entryBottom = (RelativeLayout) headerView
                .findViewById(R.id.item_bottom);
        entryThird = (RelativeLayout) headerView
                .findViewById(R.id.item_third);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed because unregistering runs even if initData never registered the
        // receiver. Any failure during unregistration is printed and ignored.
        if (networkReceiver != null && context != null) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only hides the tip on resume. Showing it again is left to NetworkStateReceiver.
        if (null != networkTipView
                && NetworkUtils2.isNetworkConnected(context)) {
            networkTipView.setVisibility(View.GONE);
        }

    }

    @Override
    protected int setFragmentView() {
        return R.layout.explode_point;
    }

}
