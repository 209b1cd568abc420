package com.jalvobex.views;

import android.text.Editable;

/**
 * Events of the search bar: the search action, and every change of the typed text.
 */
public interface SearchTextListener {

    void onSearchSubmitted();

    void onSearchTextChanged(Editable editable);
}
