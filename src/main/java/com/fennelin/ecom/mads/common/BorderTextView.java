package com.fennelin.ecom.mads.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * 带边框的文字, used for the "广告" tag.
 */
public class BorderTextView extends TextView {

    public BorderTextView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.parseColor("#66000000"));
        border.setStroke((int) Math.max(1, density), Color.WHITE);
        border.setCornerRadius(2 * density);
        setBackgroundDrawable(border);
        setTextColor(Color.WHITE);
        int padding = (int) (3 * density);
        setPadding(padding, 0, padding, 0);
    }
}
