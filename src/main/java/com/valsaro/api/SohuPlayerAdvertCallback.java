package com.valsaro.api;

/**
 * <p>功能描述：广告回调，目前没有回调项。</p>
 */
public interface SohuPlayerAdvertCallback {
}
