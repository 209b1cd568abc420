package com.letv.sdk.yisou.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 剧集分页列表
 */
public class LetvExpandableListView extends ExpandableListView {

    public LetvExpandableListView(Context context) {
        super(context);
    }

    public LetvExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
