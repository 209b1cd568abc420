/* Stand-in for the Baidu ad SDK (no Maven artifact): called members only; it never has an ad. */
package com.baidu.mobads;

import java.util.Calendar;

public class AdSettings {
    public enum Sex { MALE, FEMALE }

    public static void setBirthday(Calendar birthday) {
    }

    public static void setCity(String city) {
    }

    public static void setHob(String[] hobbies) {
    }

    public static void setKey(String[] keys) {
    }

    public static void setSex(Sex sex) {
    }

    public static void setZip(String zip) {
    }
}
