/*
 * Long-pressing an item's image or play button on the recent-watch strip reports the event and
 * toggles the header's edit mode.
 */
package com.jalvobex.customviews.homepage.my;

import android.view.View;

import com.jalvobex.util.StatisticalUtil;

class ImageLongClickListener implements View.OnLongClickListener {
    final My_HeaderView header;
    int index = 0;

    public ImageLongClickListener(My_HeaderView view, int pos) {
        header = view;
        index = pos;
    }

    public boolean onLongClick(View v) {
        StatisticalUtil.getInstance(header.context).reportEvent("v_my_rw_longclick_edit", "我的-最近观看长按编辑");
        header.setInvisiable();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
