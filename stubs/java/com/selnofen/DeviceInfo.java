package com.selnofen;

/** Stand-in for the live-TV SDK's device description sent to the push server (no registry serves the SDK). */
public class DeviceInfo {
	public String resolution;
	public String screenClass;
	public int screenWidth;
	public int screenHeight;
	public String manufacturer;
	public String osVersion;
	public String model;
	public String uuid;
	public String imei;
	public String macAddress;
}
