/*
 * Module and action values, and the id parameter name, for video and album detail requests.
 */
package com.letv.sdk.yisou.video.play.http.api;

interface LetvHttpApi$VIDEO_INFO_PARAMETERS {
    String MOD_VALUE = "mob";

    String CTL_VALUE = "video";

    String ACT_VALUE = "detail";

    String ID_KEY = "id";
}
