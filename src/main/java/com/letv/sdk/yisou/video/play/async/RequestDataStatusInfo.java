/*
 * Fetches the server status settings and spreads them into shared singletons: the server time
 * offset, the HTTP API test flag, the ad switch, and the default play and download quality
 * choices. doInBackground does all of this work and always returns null, so the hull carries no
 * data. Each completion hook shown (dataNull, netErr, netNull, onPostExecute) reports
 * checkUpdate(true) to the optional callback. checkAd is reported only from inside doInBackground.
 */
package com.letv.sdk.yisou.video.play.async;

import android.content.Context;

import com.letv.ads.AdsManager;
import com.letv.datastatistics.DataStatistics;
import com.letv.datastatistics.entity.DataStatusInfo;
import com.letv.datastatistics.entity.Defaultbr;
import com.letv.http.bean.LetvBaseBean;
import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.play.bean.TimestampBean;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.utils.LetvUtil;
import com.letv.sdk.yisou.video.play.utils.LogInfo;

/**
 * 数据状态统计接口
 *
 */
public class RequestDataStatusInfo extends LetvHttpAsyncTask<LetvBaseBean> {

    /**
     * checkAd is invoked from inside doInBackground, while checkUpdate comes only from the result
     * and error hooks.
     */
    public interface RequestDataCallback {

        /**
         * 判断广告
         */
        public void checkAd(boolean isOpened);

        /**
         * 判断版本更新
         */
        public void checkUpdate(boolean status);
    }

    /**
     * May be null; every use is guarded, so passing null just drops the notifications.
     */
    private RequestDataCallback mRequestDataCallback;
    /**
     * Kept for the PreferencesManager quality-control checks; the status request itself uses
     * LetvSdk's context instead.
     */
    private Context context;

    public RequestDataStatusInfo(Context context, RequestDataCallback mRequestDataCallback) {
        super(context);
        this.mRequestDataCallback = mRequestDataCallback;
        this.context = context;
    }

    @Override
    public void dataNull(int arg0, String arg1) {
        // An empty response still counts as finished and reports true, just as the success path
        // does.
        if (mRequestDataCallback != null)
            mRequestDataCallback.checkUpdate(true);
    }

    @Override
    public LetvDataHull<LetvBaseBean> doInBackground() {
        // Any exception is caught below and only printed, so settings applied before the failure
        // stay applied and the rest are skipped.
        try {
            DataStatusInfo result = DataStatistics.getInstance().getDataStatusInfo(
                    LetvSdk.getInstance().getContext(), LetvUtil.getPcode());
            LogInfo.log("RequestDataStatusInfo", "-------ClientDataStatusInfo--------");
            if (null != result) {
                LogInfo.log("RequestDataStatusInfo", "-------result != null--------");
                // Only a positive server time updates the offset; zero or a negative value leaves
                // the previous offset in TimestampBean.
                if (0 < result.getTm()) {
                    TimestampBean.getTm().updateTimestamp(result.getTm());
                }
                // Only apistatus "2" turns test mode on; a missing apiInfo or any other value
                // switches it off, so each non-null response resets the flag.
                if (null != result.getApiInfo() && "2".equals(result.getApiInfo().getApistatus())) {// 测试使用
                    LetvHttpApi.setTest(true);
                } else {
                    LetvHttpApi.setTest(false);
                }
                // Only value "1" enables ads. Without adsInfo ads are switched off, but checkAd is
                // not called, so the callback hears nothing about ads in that case.
                if (result.getAdsInfo() != null) {
                    if ("1".equals(result.getAdsInfo().getValue())) {
                        AdsManager.getInstance().setShowAd(true);
                        if (mRequestDataCallback != null)
                            mRequestDataCallback.checkAd(true);
                    } else {
                        if (mRequestDataCallback != null)
                            mRequestDataCallback.checkAd(false);
                        AdsManager.getInstance().setShowAd(false);
                    }
                } else {
                    AdsManager.getInstance().setShowAd(false);
                }

                if (result.getDownloadDefaultbr() != null) {
                    Defaultbr entity = result.getDownloadDefaultbr();
                    // The HD choice is made only while the download control is open; closing it
                    // right after means later runs skip this block as long as
                    // downloadBrControlIsClose reports closed.
                    if (!PreferencesManager.getInstance().downloadBrControlIsClose(context)) {
                        // When isLiveUrl_350 is true, HD is on unless low is exactly "350", so a
                        // null low also turns HD on; otherwise HD is on only when normal is
                        // exactly "1000".
                        if (LetvApplication.getInstance().isLiveUrl_350()) {
                            if (!"350".equals(entity.getLow())) {
                                PreferencesManager.getInstance().setIsDownloadHd(true);
                            } else {
                                PreferencesManager.getInstance().setIsDownloadHd(false);
                            }
                        } else {
                            if ("1000".equals(entity.getNormal())) {
                                PreferencesManager.getInstance().setIsDownloadHd(true);
                            } else {
                                PreferencesManager.getInstance().setIsDownloadHd(false);
                            }
                        }
                        PreferencesManager.getInstance().closeDownloadBrControl(context);
                    }
                    // The low_zh label is stored on every response that has a download default,
                    // even when the control is closed.
                    PreferencesManager.getInstance().setDownloadLow_zh(entity.getLow_zh());
                }
                if (result.getPlayDefaultbr() != null) {
                    Defaultbr entity = result.getPlayDefaultbr();
                    // Same rule as the download block, applied to playback with its own control
                    // flag and its own low_zh label.
                    if (!PreferencesManager.getInstance().playBrControlIsClose(context)) {
                        if (LetvApplication.getInstance().isLiveUrl_350()) {
                            if (!"350".equals(entity.getLow())) {
                                PreferencesManager.getInstance().setIsPlayHd(true);
                            } else {
                                PreferencesManager.getInstance().setIsPlayHd(false);
                            }
                        } else {
                            if ("1000".equals(entity.getNormal())) {
                                PreferencesManager.getInstance().setIsPlayHd(true);
                            } else {
                                PreferencesManager.getInstance().setIsPlayHd(false);
                            }
                        }
                        PreferencesManager.getInstance().closePlayBrControl(context);
                    }
                    PreferencesManager.getInstance().setPlayLow_zh(entity.getLow_zh());
                }

                LogInfo.log("RequestDataStatusInfo", "-------setDataEntity--------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Results reach the app only through the singletons and callback above, never through the
        // returned hull.
        return null;
    }

    @Override
    public void netErr(int arg0, String arg1) {
        // A network error still reports true, so callers proceed the same way as on success.
        if (mRequestDataCallback != null)
            mRequestDataCallback.checkUpdate(true);
    }

    @Override
    public void netNull() {
        // Handled the same way as netErr.
        if (mRequestDataCallback != null)
            mRequestDataCallback.checkUpdate(true);
    }

    @Override
    public void onPostExecute(int arg0, LetvBaseBean arg1) {
        LogInfo.log("RequestDataStatusInfo", "-------onPostExecute--------");
        // Success reports the same true value as the failure hooks, so the checkUpdate argument
        // does not tell outcomes apart.
        if (mRequestDataCallback != null)
            mRequestDataCallback.checkUpdate(true);
    }
}
