package com.fennelin.ecom.mads;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 广告定向: what is known of the user for the ad platforms. Nothing is known by default.
 */
public class AdTargeting {
    public enum Gender {
        MALE, FEMALE
    }

    private static Date birthday;
    private static String city;
    private static Set<String> hobbies;
    private static Set<String> keywords;
    private static Gender gender;
    private static String zip;
    private static Map<String, String> targetingMap;

    public static Date getBirthday() {
        return birthday;
    }

    public static String getCity() {
        return city;
    }

    public static Set<String> getHobbies() {
        return hobbies;
    }

    public static Set<String> getKeywords() {
        return keywords;
    }

    public static Gender getGender() {
        return gender;
    }

    public static String getZip() {
        return zip;
    }

    public static Map<String, String> getTargetingMap() {
        return targetingMap;
    }

    /**
     * Joins the values with ",".
     */
    public static String toStr(Collection<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
