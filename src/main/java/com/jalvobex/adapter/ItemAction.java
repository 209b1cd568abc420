/*
 * A one-method callback; run performs an item's action with no arguments and no result.
 */
package com.jalvobex.adapter;

public interface ItemAction {
    void run();
}
