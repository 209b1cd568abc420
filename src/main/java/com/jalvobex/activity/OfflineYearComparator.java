package com.jalvobex.activity;

import java.util.Comparator;

/**
 * Orders the year keys of the episode map newest first, e.g. "2016" before "2015".
 */
final class OfflineYearComparator implements Comparator<String>
{
  final ActVarietyOffline activity;

  OfflineYearComparator(ActVarietyOffline activity)
  {
    this.activity = activity;
  }

  public final int compare(String lhs, String rhs)
  {
    return rhs.compareTo(lhs);
  }
}
