/*
 * Consumes every group click on the explode-point list by returning true, so the groups expanded
 * by showPoints cannot be collapsed.
 */
package com.jalvobex.fragments.home;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    private final FgExplodePoint point;

    GroupClickBlocker(FgExplodePoint fgPoint){
        this.point = fgPoint;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        return true;
    }

}
