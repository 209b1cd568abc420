/*
 * Reports a tap on the weekly drama entry with the block's cname and one fixed label in the other
 * three fields, then opens the weekly page. choice must not be null, since its cname is read
 * first.
 */
package com.jalvobex.adapter;

import android.view.View;

import com.jalvobex.bean.HandpickBean;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.StatisticalUtil;

final class WeeklyUpdateClickListener implements View.OnClickListener {
    final HandpickChoiceAdapter adapter;
    final HandpickBean.ChoiceBean choice;

    WeeklyUpdateClickListener(HandpickChoiceAdapter handpickChoiceAdapter,HandpickBean.ChoiceBean choiceBean) {
        adapter=handpickChoiceAdapter;
        choice=choiceBean;
    }

    public void onClick(View v) {
        StatisticalUtil.getInstance(adapter.context).reportKeyword(choice.cname, "每周追番", "每周追番", "每周追番");
        ActivitySkipUtil.startWeekDramaPage(adapter.context);
    }
}
