/*
 * Shows the channel screen as two grids. The first four channels go in a top grid and the rest in
 * a lower grid whose height is computed from its row count. initData tries a cached JSON string
 * first and requests the list from VideoApi only when the cache is empty or cannot be shown.
 * ChannelLoadListener then routes the reply back to showChannels or showLoadError. The retry
 * button reruns initData. loadingDialog and the views from initView must exist before either
 * display method is called.
 */
package com.jalvobex.fragments.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.BaseListAdapter;
import com.jalvobex.adapter.ChannelAdapter;
import com.jalvobex.adapter.ChannelAdapter2;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.bean.ChannelBean.Channel;
import com.jalvobex.api.ChannelJsonParser;
import com.jalvobex.api.VideoApi;
import com.jalvobex.customviews.homepage.channel.Channel_middle;
import com.jalvobex.log.Logger;
import com.jalvobex.fragments.FgBase;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FgChannel extends FgBase {

    public static final String TAG = FgChannel.class.getSimpleName();

    private View emptyView;
    private ImageView errorIcon;
    private TextView errorText;
    private Button retryButton;

    private GridView  topGrid, moreGrid;
    /**
     * The full channel list from the last shown bean. It is split by index into the two grids.
     */
    private ArrayList<Channel> channels;
    private ChannelBean channelBean;
    private BaseListAdapter topAdapter, moreAdapter;

    private Context context;
    private Dialog loadingDialog;

    private Channel_middle channelView;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_refresh:
                initData();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int setFragmentView() {
        // Captures the host activity here because initView builds its Dialog from this field, so
        // it must be set before initView runs.
        context = getActivity();
        return R.layout.channel;
    }

    @Override
    protected void initData() {
        // The cached JSON string is stored under "channelFilterData". An empty string means no
        // cache.
        String result = ChannelPrefs.getString("channelFilterData","");
        Logger.debug("qenter","jsonResult:" + result);
        try {
            if(TextUtils.isEmpty(result)){
                // Throwing sends an empty cache to the same fallback as a parse failure. An
                // exception inside showChannels also ends up in the network fetch.
                throw  new Exception();
            }
            showChannels(ChannelJsonParser.parse(result));
        } catch (Exception e) {
            // The dialog stays up until showChannels or showLoadError dismisses it.
            loadingDialog.show();
            VideoApi.getChannelFilter(new ChannelLoadListener(this), true);
        }
        Logger.debug(TAG, "initData");
    }

    @Override
    protected void initListener() {
        retryButton.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        loadingDialog = new Dialog(context);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        loadingDialog.setContentView(R.layout.loading);

        emptyView = view.findViewById(R.id.error_view);
        errorIcon = (ImageView) emptyView.findViewById(R.id.error_icon);
        errorText = (TextView) emptyView.findViewById(R.id.errpr_text);
        retryButton = (Button) emptyView.findViewById(R.id.btn_refresh);

        moreGrid = (GridView)view.findViewById(R.id.grid_view);
        topGrid = (GridView) view.findViewById(R.id.top_gridview);
        channelView = (Channel_middle) view.findViewById(R.id.channel_view);
    }

    public final void showChannels(ChannelBean bean){
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        channelView.setVisibility(View.VISIBLE);

        // Clears the "isfirstChannel" preference every time channels are displayed, from either
        // the cache or the network.
        SettingPrefs.setBoolean("isfirstChannel", false);
        emptyView.setVisibility(View.GONE);
        moreGrid.setVisibility(View.VISIBLE);
        topGrid.setVisibility(View.VISIBLE);

        channelBean = bean;
        channels = channelBean.channel;

        List<Channel> chanels1 = new ArrayList<Channel>();
        List<Channel> chanels2 = new ArrayList<Channel>();
        // Indexes 0–3 fill the top grid and the rest fill the lower grid. With 3 channels the
        // lower grid is empty, and with 10 channels it gets 6.
        for (int i = 0; i < channels.size(); i++) {
            if (i < 4) {
                chanels1.add(channels.get(i));
            } else {
                chanels2.add(channels.get(i));
            }
        }

        topAdapter = new ChannelAdapter2(context, chanels1);
        topGrid.setAdapter(topAdapter);

        int count = chanels2.size();
        Logger.debug(TAG, "setGridHeight:" + count);
        float density = context.getResources().getDisplayMetrics().density;
        int divierH;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        Display d = wm.getDefaultDisplay();

        // Display.getSize needs API level 13. Older devices use getHeight. In both cases the
        // result is the screen height times 40/1280, computed in integers. A 1920 px screen gives
        // 76800 / 1280 = 60 px.
        if(Build.VERSION.SDK_INT >= 13){
            d.getSize(point);
            divierH = 40*point.y/(128*10);
        } else {
            divierH = 40*d.getHeight()/(128*10);
        }
        // One row is 82 dp rounded to pixels. At density 2.0 this is 164.5 + 0.5 truncated to 164
        // px.
        int h = (int) (82 * density + 0.5f);
        int rows = (count / 4);
        // Rows are rounded up for four columns. Six channels give 6 / 4 = 1, plus 1 for the
        // remainder, so 2 rows. The height is then 60 + 2 × 164 = 388 px in the example above.
        rows = (count % 4 != 0) ? rows + 1 : rows;

        Logger.debug(TAG, "addHeight:" + divierH);
        // The lower grid gets a fixed height that fits every row plus divierH, rather than relying
        // on its own measured height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divierH + rows*h);

        moreGrid.setLayoutParams(lp);
        moreGrid.requestLayout();
        moreAdapter = new ChannelAdapter(context, chanels2);
        moreGrid.setAdapter(moreAdapter);
    }

    public final void showLoadError() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        channelView.setVisibility(View.INVISIBLE);
        // Picks the message by connectivity: a server error when connected, and a network error
        // plus a short toast when offline.
        boolean isNetConnected = NetworkUtils2.isNetworkConnected(context);
        if (isNetConnected) {
            errorText.setText(R.string.error_server);
            errorIcon.setImageResource(R.drawable.error_server);
        } else {
            errorText.setText(R.string.error_network);
            errorIcon.setImageResource(R.drawable.error_network);
            // The toast is posted to this thread's handler, so it runs after the current message
            // instead of inside this call.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    ToastUtils.showShortResCached(R.string.no_network);
                }

            });
        }
        emptyView.setVisibility(View.VISIBLE);
        topGrid.setVisibility(View.GONE);
        moreGrid.setVisibility(View.GONE);
    }
}
