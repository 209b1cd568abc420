/*
 * Values selecting the videofileapi index action under the minfo module, and the names of the
 * parameters requestVideoFile fills in.
 */
package com.letv.sdk.yisou.video.play.http.api;

interface LetvHttpApi$VIDEO_FILE_PARAMETERS {
    String MOD_VALUE = "minfo";

    String CTL_VALUE = "videofileapi";

    String ACT_VALUE = "index";

    String MMSID_KEY = "mmsid";

    String PLAYID_KEY = "playid";

    String TM_KEY = "tm";

    String KEY_KEY = "key";

    String TSS_KEY = "tss";

    String SPLATID = "splatid";

    String FROM = "from";

}
