/*
 * Consumes every group-header click by returning true, so the ExpandableListView never expands or
 * collapses a group on click.
 */
package com.jalvobex.fragments;

import android.view.View;
import android.widget.ExpandableListView;

// 禁止分组列表展开或折叠
final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final FgShortGroupChannel channel;

    GroupClickBlocker(FgShortGroupChannel fgShortGroupChannel) {
        channel = fgShortGroupChannel;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

}
