package com.evnozo.sdk.second_layer.avdtype;

/**
 * AVD 退出原因.
 */
public enum AVDExitCode {
    AVDExitNormal
}
