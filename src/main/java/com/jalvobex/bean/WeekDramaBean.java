/*
 * Response holding a code and per-week groups; toString prints each group through its own
 * toString.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekDramaBean implements Serializable {

  public int code;

  public ArrayList<WeekVideoBean> data;

  @Override
  public String toString() {
    return "WeekDramaBean{" +
      "code=" + code +
      ", data=" + data +
      '}';
  }
}
