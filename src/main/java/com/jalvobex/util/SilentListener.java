/*
 * A ResultCallback that ignores both success and error, for calls whose outcome needs no handling.
 */
package com.jalvobex.util;

import com.jalvobex.api.ResultCallback;

/**
 * 静默监听器
 *
 */
final class SilentListener implements ResultCallback {
    @Override
    public final void onError(Exception error) {
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
