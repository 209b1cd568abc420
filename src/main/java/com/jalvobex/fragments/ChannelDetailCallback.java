/*
 * Receives the result of a channel-list request for FragmentChannelDetail, hides its loading view,
 * and either passes the bean to handleResult or shows the error view.
 */
package com.jalvobex.fragments;

import android.view.View;

import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.log.Logger;

final class ChannelDetailCallback implements ResultCallback {
    final FragmentChannelDetail detail;

    ChannelDetailCallback(FragmentChannelDetail fragmentChannelDetail) {
        detail = fragmentChannelDetail;
    }

    /**
     * 错误时调用
     */
    @Override
    public final void onError(Exception e) {
        // Only the callback the fragment currently holds may touch its views. A reply to an older
        // request is dropped, so it cannot overwrite a newer one.
        if (detail.currentCallback != this) {
            return;
        }
        detail.loadingView.setVisibility(View.GONE);
        //显示错误信息
        detail.showError();
    }

    /**
     * 成功获取数据
     */
    @Override
    public final void onSuccess(Object result) {
        Logger.info("channel", "result:" + result);
        if (detail.currentCallback != this) {
            return;
        }
        detail.loadingView.setVisibility(View.GONE);
        // A null result is handled like an error. Any non-null result is cast to ChannelListBean,
        // so an object of another type would throw here.
        if (result != null) {
            ChannelListBean bean = (ChannelListBean) result;
            detail.handleResult(bean);
        } else {
            Logger.info("channel", "result=null:" + result);
            //显示错误信息
            detail.showError();
        }
    }

}
