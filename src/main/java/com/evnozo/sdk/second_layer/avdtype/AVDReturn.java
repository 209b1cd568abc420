package com.evnozo.sdk.second_layer.avdtype;

/**
 * AVD 返回码.
 */
public enum AVDReturn {
    AVDNoError,
    AVDSuccess
}
