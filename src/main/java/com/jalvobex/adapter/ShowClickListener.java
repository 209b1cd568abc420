/*
 * Opens the search results page for the tapped show's name, passing 0 as the last argument. A null
 * bean does nothing, and the adapter's context must be an Activity for the cast.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.view.View;

import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.ActivitySkipUtil;

final class ShowClickListener implements View.OnClickListener {
    final VideoShowBean video;
    final HandpickChoiceAdapter adapter;

    ShowClickListener(HandpickChoiceAdapter handpickChoiceAdapter, VideoShowBean videoShowBean) {
        adapter=handpickChoiceAdapter;
        video=videoShowBean;
    }

    public void onClick(View v) {
        if (video != null) {
            ActivitySkipUtil.startSearchResultPage((Activity) adapter.context, video.name, 0);
        }
    }
}
