/*
 * Query parameter names shared by requests: module, controller, action, product code, version and
 * markid.
 */
package com.letv.sdk.yisou.video.play.http.api;

interface LetvHttpApi$PUBLIC_PARAMETERS {
    String MOD_KEY = "mod";

    String CTL_KEY = "ctl";

    String ACT_KEY = "act";

    String PCODE_KEY = "pcode";

    String VERSION_KEY = "version";

    String MARKID_KEY = "markid";
}
