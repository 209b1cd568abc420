/*
 * Callback interface that receives the text result of running a script.
 */
package com.jalvobex.parse.util;

/**
 * JS 执行回调
 */
public interface JSInvokeResultCallback {

    /**
     * Implementations get the result as a plain string.
     */
    public abstract void onResult(String jsResult);

}
