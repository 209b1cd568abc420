/*
 * Holds the shared fields of a statistic log entry and fills them from app-wide state before the
 * entry is sent. StatisticHelper.sendStatistic calls fillBaseInfo on each statistic. fillBaseInfo
 * copies values from AppInfo and PlayerConstants and probes the SIM and network through Android
 * services. putParams then writes the base fields into the caller's parameter map under fixed
 * short keys, and subclasses add their own parameters after these.
 */
package com.valsaro.player.statistic;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valsaro.player.app.AppContext;
import com.valsaro.player.app.AppInfo;
import com.valsaro.player.config.PlayerConstants;
import com.valsaro.player.util.Md5Utils;
import com.valsaro.player.util.NetworkUtils2;

import java.util.Map;

public abstract class BaseStatistic extends LogItem {

    public String getPartnerId() {
        return partnerId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getReserved() {
        return reserved;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getSimState() {
        return simState;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getDataType() {
        return dataType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getNetworkField() {
        return networkField;
    }

    public String getExtraField() {
        return extraField;
    }

    /**
     * Overwrites the app, device and network fields on every call, so it must run before putParams
     * for the URL to carry them; clientType and platformCode are fixed codes. networkType and
     * dataType are left as the caller set them.
     */
    public void fillBaseInfo() {
        AppInfo info = AppInfo.getInstance();
        setAppId(info.appId);
        setClientType("2");
        setAppVersion(info.appVersion);
        setProductId(PlayerConstants.PRODUCT_ID);
        setUuid(info.getUuid());
        setImei(info.imei);
        setPartnerId(PlayerConstants.getAppId());
        setPlatformCode("16");
        setIpAddress(info.getIpAddress());
        setCarrier(getCarrierName());
        setReserved(getEmptyValue());
        setSimState(getSimStateText());
        // sendTime is the one field kept if already set, so a caller that stamps it beforehand
        // keeps its value. Otherwise it becomes the current epoch milliseconds passed through
        // Md5Utils.longToString; TextUtils.isEmpty treats null and "" alike, so a null sendTime is
        // refilled too.
        if (TextUtils.isEmpty(sendTime)) {
            setSendTime(Md5Utils.longToString(System.currentTimeMillis()));
        }
    }

    /**
     * Maps TelephonyManager.getSimState to "-1" for unknown, "0" for absent and "1" for any other
     * state, such as ready or PIN required. It also returns "-1" when AppContext has no context
     * yet, so the field is never empty after fillBaseInfo.
     */
    private static String getSimStateText() {
        String simStateText = "-1";
        if (AppContext.getContext() != null) {
            // "phone" is the TELEPHONY_SERVICE name, so the cast holds; the state is read once per
            // comparison, up to twice.
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService("phone");
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {

                simStateText = "-1";
            } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                // no sim card
                simStateText = "0";
            } else {
                // has sim card
                simStateText = "1";
            }
        }
        return simStateText;
    }

    /**
     * The value is NetworkUtils2's name for the current network type, with "None" turned into an
     * empty string, so an unconnected device sends a blank carrier.
     */
    private static String getCarrierName() {
        String networkTypeName = NetworkUtils2.getNetworkTypeName(NetworkUtils2
                .getNetworkType2(AppContext.getContext()));
        return "None".equals(networkTypeName) ? "" : networkTypeName;
    }

    /**
     * The base fields that every statistic URL carries; subclasses add their own after these.
     */
    @Override
    protected void putParams(Map<String, String> params) {
        // Every field written here starts as "", so a value is null only if a setter was handed
        // null.
        params.put("appid", appId);
        params.put("clienttype", clientType);
        params.put("appv", appVersion);
        params.put("productid", productId);
        params.put("uuid", uuid);
        params.put("imei", imei);
        params.put("partner", partnerId);
        params.put("platform", platformCode);
        params.put("ip", ipAddress);
        params.put("carrier", carrier);
        params.put("reserved", reserved);
        params.put("simstate", simState);
        params.put("sendtime", sendTime);
        // networkType and dataType are not touched by fillBaseInfo, so they carry whatever the
        // subclass or caller set, or "" by default.
        params.put("nettype", networkType);
        params.put("datatype", dataType);
    }

    private static String getEmptyValue() {
        return "";
    }

    /**
     * The int covers at most 2147483647 ms, about 24.8 days, before it would have to wrap.
     */
    public void setTimeTextFromMillis(int millis) {
        this.timeText = Md5Utils.intToString(millis);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getClientType() {
        return clientType;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getProductId() {
        return productId;
    }

    public void setSimState(String simState) {
        this.simState = simState;
    }

    public String getUuid() {
        return uuid;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getImei() {
        return imei;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }


    /**
     * Unlike the other fields it starts null; it has no setter and this putParams does not send
     * it.
     */
    protected String sessionId;

    protected String appId = "";

    /**
     * client type, set to "2"
     */
    protected String clientType = "";

    protected String appVersion = "";

    protected String productId = "";

    protected String uuid = "";

    protected String imei = "";

    /**
     * Filled from PlayerConstants.getAppId(), not from AppInfo like appId, so the two ids can
     * differ.
     */
    protected String partnerId = "";

    protected String platformCode = "";

    protected String ipAddress = "";

    protected String carrier = "";

    /**
     * 保留字段
     */
    protected String reserved = "";

    /**
     * SIM卡状态(0:未启用 -1:未知 1:已启用)
     */
    protected String simState = "";

    protected String networkType = "";

    /**
     * This field and those below it, apart from sendTime and dataType, are not written by this
     * putParams.
     */
    protected String deviceModel = "";

    protected String osVersion = "";

    protected String channelCode = "";

    protected String userKey = "";

    protected String timeStamp = "";

    protected String sendTime = "";

    protected String dataType = "";

    protected String resultCode = "";

    protected String timeText = "";

    protected String networkField = "";

    protected String extraField = "";
}
