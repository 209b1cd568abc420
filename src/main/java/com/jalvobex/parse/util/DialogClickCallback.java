/*
 * Callback that receives a dialog click as one int value.
 */
package com.jalvobex.parse.util;

public interface DialogClickCallback {

    void click(int i);
}
