/*
 * Values selecting the videolist detail action, plus the names of its id, vid and single-letter
 * query parameters.
 */
package com.letv.sdk.yisou.video.play.http.api;

interface LetvHttpApi$VIDEOS_LIST_PARAMETERS {
    String MOD_VALUE = "mob";

    String CTL_VALUE = "videolist";

    String ACT_VALUE = "detail";

    String ID_KEY = "id";

    String VID_KEY = "vid";

    String B_KEY = "b";

    String S_KEY = "s";

    String O_KEY = "o";

    String M_KEY = "m";
}
