/*
 * Module, controller and action values that select the timestamp endpoint.
 */
package com.letv.sdk.yisou.video.play.http.api;

interface LetvHttpApi$TIMESTAMP_PARAMETERS {
    String MOD_VALUE = "mob";

    String CTL_VALUE = "timestamp";

    String ACT_VALUE = "timestamp";
}
