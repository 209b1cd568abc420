/*
 * Returns a list's size, and 0 for a null list.
 */
package com.jalvobex.util;

import java.util.List;

public final class ListUtils {
    public static <V> int size(List<V> src) {
        if (null != src) {
            return src.size();
        } else {
            return 0;
        }
    }
}
