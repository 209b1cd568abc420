package com.fennelin.users.analysis.mobilephoneInfo;

/**
 * 设备信息字段名
 */
public class PhoneParameter {
    public static final String PHONE_IMEI = "phone_imei";
    public static final String PHONE_IMSI = "phone_imsi";
    public static final String PHONE_MAC = "phone_mac";
    public static final String PHONE_SOFTVERSION = "phone_softversion";
    public static final String PHONE_SOFTNAME = "phone_softname";
    public static final String PHONE_APN = "phone_apn";
    public static final String PHONE_CITY = "phone_city";
    public static final String PHONE_MODEL = "phone_model";
    public static final String PHONE_RESOLUTION = "phone_resolution";
    public static final String PHONE_FIRMWARE_VERSION = "phone_firmware_version";
    public static final String PHONE_OPEN_UDID = "phone_udid";
}
