/*
 * Reads the status and apkurl strings from the nested sdk_download object of a response into a new
 * SdkDownload.
 */
package com.letv.sdk.yisou.video.play.parse;

import android.util.Log;

import com.letv.sdk.yisou.video.play.bean.SdkDownload;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkDownloadParse extends LetvMobileParser<SdkDownload> {

    protected String STATUS = "status";
    protected String APKURL = "apkurl";

    @Override
    public SdkDownload parse(JSONObject object) throws JSONException {
        // The whole response is logged first, so a null object fails here with a
        // NullPointerException before any field is read.
        Log.e("sf",object.toString());
        SdkDownload data = new SdkDownload();
        JSONObject jo = this.getJSONObject(object, "sdk_download");
        data.setStatus(getString(jo, "status"));
        data.setApkurl(getString(jo, "apkurl"));
        return data;
    }

}
