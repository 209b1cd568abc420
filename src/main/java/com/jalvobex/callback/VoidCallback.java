/*
 * Single-method callback whose execute2 takes no arguments and returns nothing.
 */
package com.jalvobex.callback;

public interface VoidCallback {

    void execute2();
}
