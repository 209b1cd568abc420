package com.jalvobex.yy;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.util.FileUtils2;

/**
 * 主播列表的请求回调, 成功的数据缓存到 cacheFileName, 请求失败时读取缓存
 */
final class ResponseCallback implements ResultCallback {
    final YYLiveItemFragment fragment;
    final String cacheFileName;

    ResponseCallback(YYLiveItemFragment fragment, String cacheFileName) {
        this.fragment = fragment;
        this.cacheFileName = cacheFileName;
    }

    @Override
    public void onSuccess(Object result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.ptr_listview.onRefreshComplete();
        fragment.pbar_view.setVisibility(View.GONE);
        ResponseYYBean bean = (ResponseYYBean) result;
        if (bean != null && bean.code == 0) {
            FileUtils2.serialize(cacheFileName, bean);
        }
        fragment.setData(bean);
    }

    @Override
    public void onError(Exception e) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.ptr_listview.onRefreshComplete();
        fragment.pbar_view.setVisibility(View.GONE);
        Object cache = FileUtils2.deserialize(cacheFileName);
        if (cache instanceof ResponseYYBean) {
            fragment.setData((ResponseYYBean) cache);
        } else {
            fragment.showErrorPage();
        }
    }
}
