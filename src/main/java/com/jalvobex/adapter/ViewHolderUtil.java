/*
 * Finds a child view once per root and caches it in a SparseArray stored as the root's tag, keyed
 * by view id. The root's tag must be unset or already this cache, because it is cast to
 * SparseArray. An id that is not found is cached as null and looked up again on the next call.
 */
package com.jalvobex.adapter;

import android.util.SparseArray;
import android.view.View;

public final class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getCachedView(final View rootView,
            final int id) {
        @SuppressWarnings("rawtypes")
        SparseArray viewCache = (SparseArray) rootView.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray<View>();
            rootView.setTag(viewCache);
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }
}
