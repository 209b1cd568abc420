/*
 * Builds each HTTP request of the player as a parameter object and hands it to LetvHttpTool,
 * returning the parsed LetvDataHull. Dynamic requests send a Bundle to one script URL and are told
 * apart by their mod, ctl and act values. Static requests pass a head, an end and an ordered list
 * of name-value pairs to LetvHttpStaticParameter. The head, end and dynamic URL are chosen on each
 * call through PreferencesManager.isTestApi. initialize must run before most requests, because
 * PCODE and VERSION go into their parameters and stay null until it runs.
 */
package com.letv.sdk.yisou.video.play.http.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.letv.http.bean.LetvBaseBean;
import com.letv.http.bean.LetvDataHull;
import com.letv.http.impl.LetvHttpBaseParameter;
import com.letv.http.impl.LetvHttpParameter;
import com.letv.http.impl.LetvHttpStaticParameter;
import com.letv.http.impl.LetvHttpTool;
import com.letv.http.parse.LetvMainParser;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.utils.LetvUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @name 模块名称：LetvHttpApi
 * @description 接口类说明：所有的HTTP接口
 */
public class LetvHttpApi {

    private static final String STATIC_APP_BASE_HEAD = "http://static.app.m.video.example/android";

    /**
     * The two test heads hold the same value, as do the two test ends and the two dynamic test
     * URLs. The getters below select only the first of each pair.
     */
    public static final String STATIC_TEST_BASE_HEAD = "http://test2.m.video.example/android";

    public static final String STATIC_TEST_BASE_HEAD2 = "http://test2.m.video.example/android";

    private static final String STATIC_APP_BASE_END = ".mindex.html";

    public static final String STATIC_TEST_BASE_END = ".mindex.html";

    public static final String STATIC_TEST_BASE_END2 = ".mindex.html";

    /**
     * Endpoint used by requestIP; no getter switches it between test and production.
     */
    private static final String IP_BASE_URL = "http://api.video.example/getipgeo";

    private static final String DYNAMIC_APP_BASE_URL = "http://dynamic.app.m.video.example/android/dynamic.php";

    public static final String DYNAMIC_TEST_BASE_URL = "http://test2.m.video.example/android/dynamic.php";

    public static final String DYNAMIC_TEST_BASE_URL2 = "http://test2.m.video.example/android/dynamic.php";

    private static final String TEST_PUSH_BASE_URL = "http://test2.m.video.example/android/mindex.phtml";

    private static final String TEST_PUSH_BASE_URL2 = "http://test2.m.video.example/android/mindex.phtml";

    private static final String APP_PUSH_BASE_URL = "http://msg.m.video.example/android/index.php";

    /**
     * Product code sent as pcode; set only by initialize and null before it runs.
     */
    private static String PCODE;

    /**
     * Client version sent as version, set together with PCODE by initialize.
     */
    private static String VERSION;

    /**
     * Returns the test head when isTestApi is true and the production head otherwise; because
     * isTestApi returns false, this is always the production head.
     */
    private static String getStaticHead() {
        if (PreferencesManager.getInstance().isTestApi()) {
            return STATIC_TEST_BASE_HEAD;
        } else {
            return STATIC_APP_BASE_HEAD;
        }
    }

    /**
     * Uses the same test flag as getStaticHead, so head and end always come from the same
     * environment.
     */
    private static String getStaticEnd() {
        if (PreferencesManager.getInstance().isTestApi()) {
            return STATIC_TEST_BASE_END;
        } else {
            return STATIC_APP_BASE_END;
        }
    }

    /**
     * Single script URL shared by getTimestamp, requestVideoFile and sdkDownload, which differ
     * only in their parameters.
     */
    private static String getDynamicUrl() {
        if (PreferencesManager.getInstance().isTestApi()) {
            return DYNAMIC_TEST_BASE_URL;
        } else {
            return DYNAMIC_APP_BASE_URL;
        }
    }

    /**
     * Creates a new LetvHttpTool for each call, so no tool instance is shared between requests,
     * and returns the hull that requsetData gives back.
     */
    private static <T extends LetvBaseBean, D> LetvDataHull<T> request(LetvHttpBaseParameter<T, D, ?> requestParameter) {
        LetvHttpTool<T, D, LetvHttpBaseParameter<T, D, ?>> requestTool = new LetvHttpTool<T, D, LetvHttpBaseParameter<T, D, ?>>();
        LetvDataHull<T> dataHull = requestTool.requsetData(requestParameter);
        return dataHull;
    }

    /**
     * Sends mod=mob, ctl=timestamp and act=timestamp with pcode and version to the dynamic URL;
     * parser and requestCode are passed through unchanged.
     */
    public static <T extends LetvBaseBean, D> LetvDataHull<T> getTimestamp(int requestCode, LetvMainParser<T, D> parser) {
        final String url = getDynamicUrl();
        Bundle params = new Bundle();
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.MOD_KEY, LetvHttpApi$TIMESTAMP_PARAMETERS.MOD_VALUE);
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.CTL_KEY, LetvHttpApi$TIMESTAMP_PARAMETERS.CTL_VALUE);
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.ACT_KEY, LetvHttpApi$TIMESTAMP_PARAMETERS.ACT_VALUE);
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.PCODE_KEY, PCODE);
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.VERSION_KEY, VERSION);

        // Every dynamic request in this class passes the same fixed 8194.
        LetvHttpParameter<T, D> requestParameter = new LetvHttpParameter<T, D>(url, params, 8194, parser, requestCode);

        return request(requestParameter);
    }

    /**
     * Sends mod=minfo, ctl=videofileapi and act=index. It adds the caller's mmsid, playid, tss,
     * tm, key and splatid, a fixed from value of PartnerApp, then pcode and version.
     */
    public static <T extends LetvBaseBean, D> LetvDataHull<T> requestVideoFile(int requestCode, String mmsid, String playid, String tss, String tm, String key,
            String splatid, LetvMainParser<T, D> parser) {
        final String url = getDynamicUrl();
        Bundle params = new Bundle();
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.MOD_KEY, LetvHttpApi$VIDEO_FILE_PARAMETERS.MOD_VALUE);
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.CTL_KEY, LetvHttpApi$VIDEO_FILE_PARAMETERS.CTL_VALUE);
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.ACT_KEY, LetvHttpApi$VIDEO_FILE_PARAMETERS.ACT_VALUE);
        params.putString(LetvHttpApi$VIDEO_FILE_PARAMETERS.MMSID_KEY, mmsid);
        params.putString(LetvHttpApi$VIDEO_FILE_PARAMETERS.PLAYID_KEY, playid);
        params.putString(LetvHttpApi$VIDEO_FILE_PARAMETERS.TSS_KEY, tss);
        params.putString(LetvHttpApi$VIDEO_FILE_PARAMETERS.KEY_KEY, key);
        params.putString(LetvHttpApi$VIDEO_FILE_PARAMETERS.TM_KEY, tm);
        params.putString(LetvHttpApi$VIDEO_FILE_PARAMETERS.FROM, "PartnerApp");
        params.putString(LetvHttpApi$VIDEO_FILE_PARAMETERS.SPLATID, splatid);
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.PCODE_KEY, PCODE);
        params.putString(LetvHttpApi$PUBLIC_PARAMETERS.VERSION_KEY, VERSION);

        LetvHttpParameter<T, D> requestParameter = new LetvHttpParameter<T, D>(url, params, 8194, parser, requestCode);

        return request(requestParameter);
    }

    public static <T extends LetvBaseBean, D> LetvDataHull<T> requestIP(int requestCode, LetvMainParser<T, D> parser) {
        // Uses the fixed endpoint with a null Bundle and no pcode or version, so neither
        // initialize nor the test flag affects this request.
        final String url = IP_BASE_URL;
        Bundle params = null;

        LetvHttpParameter<T, D> requestParameter = new LetvHttpParameter<T, D>(url, params, 8194, parser, requestCode);

        return request(requestParameter);
    }

    /**
     * Unlike requestAVInfo, ctl comes from the caller, while mod is fixed to mob and act to
     * detail. Pairs are added in the order mod, ctl, act, id, pcode, version, markid.
     */
    public static <T extends LetvBaseBean, D> LetvDataHull<T> requestAlbumVideoInfo(int requestCode, String id, String ctl, String markId,
            LetvMainParser<T, D> parser) {
        final String head = getStaticHead();
        final String end = getStaticEnd();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.MOD_KEY, LetvHttpApi$VIDEO_INFO_PARAMETERS.MOD_VALUE));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.CTL_KEY, ctl));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.ACT_KEY, LetvHttpApi$VIDEO_INFO_PARAMETERS.ACT_VALUE));
        params.add(new BasicNameValuePair(LetvHttpApi$VIDEO_INFO_PARAMETERS.ID_KEY, id));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.PCODE_KEY, PCODE));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.VERSION_KEY, VERSION));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.MARKID_KEY, markId));

        // Static requests carry head and end separately; LetvHttpStaticParameter decides how they
        // combine with the pairs.
        LetvHttpStaticParameter<T, D> requestParameter = new LetvHttpStaticParameter<T, D>(head, end, params, parser, requestCode);

        return request(requestParameter);
    }

    /**
     * Adds the fixed mob, videolist and detail selector, then id, vid, b, s, o and m exactly as
     * passed, then pcode, version and markid.
     */
    public static <T extends LetvBaseBean, D> LetvDataHull<T> requestAlbumVideoList(int requestCode, String id, String vid, String b, String s, String o, String m,
            String markId, LetvMainParser<T, D> parser) {
        final String head = getStaticHead();
        final String end = getStaticEnd();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.MOD_KEY, LetvHttpApi$VIDEOS_LIST_PARAMETERS.MOD_VALUE));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.CTL_KEY, LetvHttpApi$VIDEOS_LIST_PARAMETERS.CTL_VALUE));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.ACT_KEY, LetvHttpApi$VIDEOS_LIST_PARAMETERS.ACT_VALUE));
        params.add(new BasicNameValuePair(LetvHttpApi$VIDEOS_LIST_PARAMETERS.ID_KEY, id));
        params.add(new BasicNameValuePair(LetvHttpApi$VIDEOS_LIST_PARAMETERS.VID_KEY, vid));
        params.add(new BasicNameValuePair(LetvHttpApi$VIDEOS_LIST_PARAMETERS.B_KEY, b));
        params.add(new BasicNameValuePair(LetvHttpApi$VIDEOS_LIST_PARAMETERS.S_KEY, s));
        params.add(new BasicNameValuePair(LetvHttpApi$VIDEOS_LIST_PARAMETERS.O_KEY, o));
        params.add(new BasicNameValuePair(LetvHttpApi$VIDEOS_LIST_PARAMETERS.M_KEY, m));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.PCODE_KEY, PCODE));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.VERSION_KEY, VERSION));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.MARKID_KEY, markId));

        LetvHttpStaticParameter<T, D> requestParameter = new LetvHttpStaticParameter<T, D>(head, end, params, parser, requestCode);

        return request(requestParameter);
    }

    public static <T extends LetvBaseBean, D> LetvDataHull<T> sdkDownload(int requestCode, LetvMainParser<T, D> parser, Context context) {
        // Puts every parameter into the URL query and sends an empty Bundle. pcode and version
        // come from LetvUtil, so the values set by initialize are not used here. The query reads,
        // for example, ?mod=mob&ctl=sdkconfig&act=index&pcode=<code>&version=<name>.
        final String url = getDynamicUrl() + "?" + LetvHttpApi$PUBLIC_PARAMETERS.MOD_KEY + "=mob&" + LetvHttpApi$PUBLIC_PARAMETERS.CTL_KEY + "=sdkconfig&"
                + LetvHttpApi$PUBLIC_PARAMETERS.ACT_KEY + "=index&" + LetvHttpApi$PUBLIC_PARAMETERS.PCODE_KEY + "=" + LetvUtil.getPcode() + "&"
                + LetvHttpApi$PUBLIC_PARAMETERS.VERSION_KEY + "=" + LetvUtil.getClientVersionName(context);

        Bundle params = new Bundle();

        LetvHttpParameter<T, D> requestParameter = new LetvHttpParameter<T, D>(url, params, 8194, parser, requestCode);
        // Logs the full URL at error level under the tag sf.
        Log.e("sf", url);
        // Sent through LetvHttpApiConfig.request instead of this class's own request helper.
        return LetvHttpApiConfig.request(requestParameter);
    }

    /**
     * Same shape as requestAlbumVideoInfo, but ctl is fixed to getalbumbyid.
     */
    public static <T extends LetvBaseBean, D> LetvDataHull<T> requestAVInfo(int requestCode, String id, String markId, LetvMainParser<T, D> parser) {
        final String head = getStaticHead();
        final String end = getStaticEnd();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.MOD_KEY, LetvHttpApi$VIDEO_INFO_PARAMETERS.MOD_VALUE));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.CTL_KEY, "getalbumbyid"));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.ACT_KEY, LetvHttpApi$VIDEO_INFO_PARAMETERS.ACT_VALUE));
        params.add(new BasicNameValuePair(LetvHttpApi$VIDEO_INFO_PARAMETERS.ID_KEY, id));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.PCODE_KEY, PCODE));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.VERSION_KEY, VERSION));
        params.add(new BasicNameValuePair(LetvHttpApi$PUBLIC_PARAMETERS.MARKID_KEY, markId));

        LetvHttpStaticParameter<T, D> requestParameter = new LetvHttpStaticParameter<T, D>(head, end, params, parser, requestCode);

        return request(requestParameter);
    }

    /**
     * Call this before the request methods that send pcode and version; calling it again replaces
     * both values for later requests.
     */
    public static void initialize(String pcode, String version) {
        LetvHttpApi.PCODE = pcode;
        LetvHttpApi.VERSION = version;
    }

    /**
     * Stores the flag through PreferencesManager.setTestApi; the environment getters read
     * isTestApi, which does not consult that stored flag.
     */
    public static void setTest(boolean istest) {
        PreferencesManager.getInstance().setTestApi(istest);
    }
}
