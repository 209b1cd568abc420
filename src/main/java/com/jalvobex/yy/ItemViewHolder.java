package com.jalvobex.yy;

import android.view.View;

import com.jalvobex.R;

/**
 * 列表一行的控件, 左右各一个主播
 */
final class ItemViewHolder {
    final YYHostAdapter adapter;
    ItemViewHolder2 leftHolder;
    ItemViewHolder2 rightHolder;

    ItemViewHolder(YYHostAdapter adapter, View convertView) {
        this.adapter = adapter;
        leftHolder = new ItemViewHolder2(convertView.findViewById(R.id.item_layout_left));
        rightHolder = new ItemViewHolder2(convertView.findViewById(R.id.item_layout_right));
    }
}
