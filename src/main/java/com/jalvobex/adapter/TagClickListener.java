/*
 * Opens the tag detail screen for a tapped tag, passing the tag's name in a Bundle under
 * "tag_title", then reports the click by that name. A null bean, or a null or empty name, makes
 * the tap do nothing, so the detail screen never gets an empty title.
 */
package com.jalvobex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvobex.activity.ActTagDetail;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.util.StatisticalUtil;

final class TagClickListener implements View.OnClickListener {
    final VideoShowBean tag;
    final HandpickChoiceAdapter adapter;

    TagClickListener(HandpickChoiceAdapter handpickChoiceAdapter,VideoShowBean videoShowBean) {
        adapter=handpickChoiceAdapter;
        tag=videoShowBean;
    }

    public void onClick(View v) {
        if (tag != null && !TextUtils.isEmpty(tag.name)) {
            Intent intent = new Intent(adapter.context, ActTagDetail.class);
            Bundle bundle = new Bundle();
            bundle.putString("tag_title", tag.name);
            intent.putExtras(bundle);
            adapter.context.startActivity(intent);

            StatisticalUtil.getInstance(adapter.context).reportHomeTagClick(tag.name);
        }
    }
}
