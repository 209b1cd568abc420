package com.jalvobex.activity;

import java.util.Comparator;

/**
 * 年代分组的排序：新的年份在前
 */
final class EpisodeYearComparator implements Comparator<String> {

    final ActVarietyDetail activity;

    EpisodeYearComparator(ActVarietyDetail activity) {
        this.activity = activity;
    }

    @Override
    public int compare(String lhs, String rhs) {
        return rhs.compareTo(lhs);
    }
}
