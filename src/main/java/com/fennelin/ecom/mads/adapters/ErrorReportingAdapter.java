/*
 * Failure reporting shared by the ad adapters: each submitErrorInfo implementation in these
 * adapters forwards to collectErrorMsg. That method posts a report only when the publisher's
 * cached config has fail collection enabled.
 */
package com.fennelin.ecom.mads.adapters;

import android.text.TextUtils;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.common.AdParams;
import com.fennelin.ecom.mads.common.ConfigManager;
import com.fennelin.ecom.mads.common.HttpRequest;

import java.util.Map;

/**
 * 所有第三方广告平台需要提供上报异常的机能。在这里抽象出来
 */
public abstract class ErrorReportingAdapter {

    /**
     * A null config is ignored; the platform id is sent as a string, e.g. id 4 becomes "4".
     */
    public  void collectErrorMsg(AdConfig.Base ration, Object msg, int type) {
        if (ration != null) {
            collectErrorMsg(ration.publisherId, ration.getPlatformId()+"", msg, type);
        }
    }

    /**
     * Empty ids return silently, and nothing is sent when no config is cached for pubId or
     * isAdFailCollect is false. The params are the common request params plus publisher,
     * platformId and adTypeId (e.g. type 6 gives "6"), and reason from msg.toString() only when
     * msg is non-null.
     */
    public void collectErrorMsg(String pubId, String platformId, Object msg, int type) {
        if (TextUtils.isEmpty(pubId) || TextUtils.isEmpty(platformId)) {
            return;
        }

        AdConfig cachedConfig = ConfigManager.getInstance().getCachedConfig(pubId);
        if (cachedConfig != null && cachedConfig.isAdFailCollect) {
            final Map<String, String> reportParams = AdParams.getInstance().getRequestParams();
            reportParams.put("publisher", pubId);
            reportParams.put("platformId", platformId);
            reportParams.put("adTypeId",  type+"");
            if (msg != null) {
                reportParams.put("reason", msg.toString());
            }

            // The request is not awaited and its result is never inspected; getParams hands the
            // map built above to the request.
            new HttpRequest("http://adm.vendor.example/adfail", false, null) {

                @Override
                protected Map<String, String> getParams() {
                    return reportParams;
                }


            }.executeRequest(new Void[0]);
        }

    }

    public abstract void submitErrorInfo(AdConfig.Base ration, Object msg, int type);
}
