package com.jalvobex.bean;

import java.io.Serializable;

/**
 * One show in a WeekVideoBean day: the cell's title and poster.
 */
public class WeekDramaItemBean implements Serializable {
  private static final long serialVersionUID = 1L;
  public String name;
  public String imgUrl;
}
