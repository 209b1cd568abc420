/*
 * Caches the views of a two-column row in the handpicked list: a layout, icon, title and subtitle
 * for each of the left and right cells.
 */
package com.jalvobex.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 精选item
 * */
final class GridItemHolder {
	final HandpickChoiceAdapter adapter;

	GridItemHolder(HandpickChoiceAdapter handpickChoiceAdapter) {
		adapter=handpickChoiceAdapter;
	}

    RelativeLayout leftLayout;
    ImageView leftIcon;
    TextView leftTitle;
    TextView leftSubtitle;
    RelativeLayout rightLayout;
    ImageView rightIcon;
    TextView rightTitle;
    TextView rightSubtitle;
}
