/*
 * One week label with its list of WeekDramaItemBean items; toString nests each item's own
 * toString.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekVideoBean implements Serializable {

  public ArrayList<WeekDramaItemBean> videos;

  public String week;

  @Override
  public String toString() {
    return "WeekVideoBean{" +
      "videos=" + videos +
      ", week='" + week + '\'' +
      '}';
  }

}
