/*
 * Opens the star detail screen for a tapped entry, passing its starId as the "starId" extra, then
 * reports the click with the same id. TextUtils.isEmpty treats null and empty ids alike; either
 * one, or a null bean, makes the tap do nothing.
 */
package com.jalvobex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvobex.activity.ActStarDetail;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.StatisticalUtil;

final class StarClickListener implements View.OnClickListener {
    final VideoShowBean star;
    final HandpickChoiceAdapter adapter;

    StarClickListener(HandpickChoiceAdapter handpickChoiceAdapter, VideoShowBean videoShowBean) {
        adapter=handpickChoiceAdapter;
        star=videoShowBean;
    }

    public void onClick(View v) {
        if (star != null && !TextUtils.isEmpty(star.starId)) {
            Intent intent = new Intent(adapter.context, ActStarDetail.class);
            intent.putExtra("starId", star.starId);
            adapter.context.startActivity(intent);

            StatisticalUtil.getInstance(adapter.context).reportStarClick(star.starId);
        }
    }
}
