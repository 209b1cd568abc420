/*
 * Fragment that shows one category's hosts as a pull-to-refresh two-column list. The "curNav"
 * argument picks a URL from urlArray. getData adds the page number to that URL, builds a cache
 * file name from its hash and passes both to VideoApi.getYYData with a ResponseCallback. setData
 * takes a parsed ResponseYYBean, pairs its hosts into YYItemBean rows, shows an error page or a
 * no-more-results toast when there is no data, and refreshes the adapter. Each onResume clears the
 * list, requests page 1 again and installs a new adapter over the shared liveList.
 */
package com.jalvobex.yy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.api.VideoApi;
import com.jalvobex.cache.CacheKeyUtil;
import com.jalvobex.cache.CacheType;
import com.jalvobex.custom.pulltorefresh.PullRefreshListener;
import com.jalvobex.custom.pulltorefresh.PullToRefreshListView;
import com.jalvobex.fragments.FgBase;
import com.jalvobex.log.Logger;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * YY直播分类列表页面
 */
public class YYLiveItemFragment extends FgBase implements View.OnClickListener{

    PullToRefreshListView ptr_listview;
    LinearLayout pbar_view;
    private RelativeLayout error_page_layout;
    private Button btn_click_retry;
    protected TextView tv_nonetwork;
    private ImageView im_net_erro;

    private YYHostAdapter yyHostAdapter;

    /**
     * Pages start at 1; a failure on page 1 shows the error page, while later failures only show a
     * toast.
     */
    int currentPage = 1;

    /**
     * The adapter shares this list by reference, so rows added here appear after notifyData.
     */
    private ArrayList<YYItemBean> liveList = new ArrayList<YYItemBean>();

    private static final String TAG = "YYTest";

    private int currentNav = 0;

    /**
     * Indexed by currentNav. Tab 0 reads moduleList from its response, and the other tabs read
     * liveList.
     */
    private String[] urlArray = new String[]{YYDataUrl.YY_HOT,YYDataUrl.YY_PRETTY,YYDataUrl.YY_MADDEN,YYDataUrl.YY_FUNNY};


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // The arguments must not be null, so the fragment has to be created with a "curNav" value.
        currentNav = bundle.getInt("curNav");

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG,"onResume");

        clearData();
        // getData runs before the adapter is created; notifyData skips a null adapter, and the new
        // adapter below then shows liveList as it stands.
        getData(true);

        /**
         * 设置适配器
         */
        yyHostAdapter = new YYHostAdapter(getActivity(), liveList);
        ptr_listview.setAdapter(yyHostAdapter);

        // liveList was just cleared, so the spinner hides here only if rows were added during
        // getData.
        checkProgressBarVisibility();

    }

    private void checkProgressBarVisibility() {
        if (liveList.size() > 0){
            pbar_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setFragmentView() {
        return R.layout.fragment_yy_live_item;
    }

    /**
     * Created together with the fragment; initListener attaches it to the list.
     */
    private PullRefreshListener onRefreshListener = new RefreshListener(this);

    @Override
    protected void initData() {



    }

    private void addDataToList(List<HostYYBean> dataToList) {
        if (dataToList != null && dataToList.size() > 0){
            // An odd count drops the last host so that every row is full. Example: 5 hosts make
            // rows (0,1) and (2,3), and host 4 is discarded. This removal changes the caller's
            // list.
            if (dataToList.size() % 2 != 0){
                dataToList.remove(dataToList.size() - 1);
            }
            if (dataToList.size() > 0){
                for (int i = 0;i < dataToList.size();i++){
                    // Only even indexes pass, and each one starts a row with the next host.
                    if (i % 2 <= 0){
                        YYItemBean bean;
                        HostYYBean leftBean = dataToList.get(i);
                        if (i + 1 >= dataToList.size()){
                            bean = new YYItemBean(leftBean, null);
                        } else {
                            HostYYBean rightBean = dataToList.get(i + 1);
                            bean = new YYItemBean(leftBean, rightBean);
                        }
                        liveList.add(bean);
                    }
                }
            }

        }
    }

    final void clearData(){
        // Resets to page 1 and empties the rows, so the next getData starts over.
        currentPage  = 1;
        liveList.clear();
        notifyData();
    }

    final void getData(boolean showProgressBar){
        error_page_layout.setVisibility(View.GONE);
        if (showProgressBar){
            pbar_view.setVisibility(View.VISIBLE);
        }

        // Each URL in urlArray already has a query string, so the page is added with &; page 2 of
        // any tab ends in &page=2.
        String url = urlArray[currentNav] + "&page="+currentPage;
        Logger.debug(TAG,"getData:"+url);
        String hashKey = CacheKeyUtil.getHashKey(url);
        // The cache name is built from the full URL, page included, so each category and page maps
        // to its own hashed name.
        String cacheFileName = StorageUtils.getCacheDir() +hashKey+ CacheType.CACHE_RESULT.suffix;
        VideoApi.getYYData(url, new ResponseCallback(this,cacheFileName));


    }

    @Override
    protected void initListener() {
        btn_click_retry.setOnClickListener(this);
        ptr_listview.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void initView(View v) {

        pbar_view = (LinearLayout) v.findViewById(R.id.pbar_view);
        ptr_listview = (PullToRefreshListView) v.findViewById(R.id.host_list);
        error_page_layout = (RelativeLayout) v.findViewById(R.id.error_page_layout);
        tv_nonetwork = (TextView) v.findViewById(R.id.tv_nonetwork);
        im_net_erro = (ImageView) v.findViewById(R.id.im_net_erro);
        btn_click_retry = (Button) v.findViewById(R.id.btn_click_retry);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_click_retry:
                // Retrying clears the rows and reloads page 1 with the spinner showing.
                error_page_layout.setVisibility(View.GONE);
                clearData();
                getData(true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when there is no connection, after showing a toast and ending any
     * pull-to-refresh in progress.
     */
    final boolean isNetAvaliable(){
        boolean isNetConnected = NetworkUtils2.isNetworkConnected(getActivity());
        if (!isNetConnected) {
            ToastUtils.showShortResCached(com.jalvobex.R.string.toast_no_net);
            /**结束刷新**/
            ptr_listview.onRefreshComplete();
        }
        return !isNetConnected;
    }

    /**
     * 更新数据
     */
    private void notifyData(){
        // On the first onResume, clearData runs before any adapter exists, so a null adapter is
        // skipped.
        if (yyHostAdapter != null){
            yyHostAdapter.notifyDataSetChanged();
        }
    }

    final void showErrorPage() {
        // When offline, the page sends the user to settings; when online, it offers a retry with a
        // load-failure image.
        if (!NetworkUtils2.isNetworkConnected(getActivity())) {
            ToastUtils.showShortResCached(com.jalvobex.R.string.toast_no_net);
            tv_nonetwork.setText(com.jalvobex.R.string.toast_click_setting);
            im_net_erro.setImageResource(R.drawable.check_network);
        } else {
            tv_nonetwork.setText(com.jalvobex.R.string.toast_click_retry);
            im_net_erro.setImageResource(R.drawable.ic_load_fail);
        }
        error_page_layout.setVisibility(View.VISIBLE);
    }

    final void setData(ResponseYYBean responseYYBean) {
        if (responseYYBean != null) {
            // A non-zero code leads to a message here, and the checks below then reject the
            // response, so no rows are added.
            if (currentPage == 1&&responseYYBean.code != 0) {
                showErrorPage();
            }
            if (currentPage > 1 && responseYYBean.code != 0) {
                ToastUtils.showShortCached("没有更多搜索结果");
            }

            // The hot tab reads only the module with id 2 from moduleList and ignores modules with
            // other ids.
            if (currentNav == 0){
                if (responseYYBean.code == 0 && responseYYBean.data != null && responseYYBean.data.moduleList != null && responseYYBean.data.moduleList.size()> 0){
                    for (ResponseYYBean.ResponseDataYYBean.ModuleYYBean bean : responseYYBean.data.moduleList){
                        switch (bean.id){
                            // 热播模块
                            case 2:
                                if (bean.dataList != null && bean.dataList.size() > 0) {
                                    addDataToList(bean.dataList);
                                }else {
                                    if (currentPage == 1) {
                                        showErrorPage();
                                    } else {
                                        ToastUtils.showShortCached("没有更多搜索结果");
                                    }
                                }
                                break;
                        }
                    }
                }
            } else {
                // When data or liveList is null, no rows are added and no message is shown beyond
                // those above.
                if (responseYYBean.code == 0 && responseYYBean.data != null && responseYYBean.data.liveList != null){
                    if (responseYYBean.data.liveList.size() > 0){
                        addDataToList(responseYYBean.data.liveList);
                    }else {
                        if (currentPage == 1) {
                            showErrorPage();
                        } else {
                            ToastUtils.showShortCached("没有更多搜索结果");
                        }
                    }
                }
            }

            // The spinner hides only once rows exist; with no rows it stays visible.
            checkProgressBarVisibility();

            // The adapter shares liveList, so this redraws with the new rows.
            notifyData();
        }
    }
}
