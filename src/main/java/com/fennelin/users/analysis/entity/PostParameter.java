/*
 * Collects device and app identifiers through setters and joins some of them into one
 * pipe-separated key=value string in getPostData. packageName, versionName and versionCode are
 * stored but are not part of that string. A field left unset appears in the output as the text
 * null, because StringBuilder.append writes a null reference that way.
 */
package com.fennelin.users.analysis.entity;

public class PostParameter implements LogDataInterFace{
	private String imei = null;
	private String  cpid= null;
	private String interid = null;
	private String ptime = null;
	private String phoneNumber = null;
	
	private String packageName = null;
	private String versionName = null;
	/**
	 * versionCode starts at -1 and most string fields start null; platform is the only field with
	 * a preset string value.
	 */
	private int versionCode = -1;
	private String versionId = null;
	private String platform = "2";
	private String osVersion = null;
	private String phoneModel = null;
	private String pass = null;
	public PostParameter(){
		
	}
	public String getCpid() {
		return cpid;
	}
	public String getImei() {
		return imei;
	}
	public String getInterid() {
		return interid;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getPass() {
		return pass;
	}
	public String getPhoneModel() {
		return phoneModel;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getPlatform() {
		return platform;
	}
	/**
	 * The key order is fixed: pass, cpid, interid, model, osversion, imei, versionid, platform,
	 * phone, ptime. A | goes between pairs, with none after ptime. If only cpid is set to x, the
	 * result starts pass=null|cpid=x| and ends ptime=null.
	 */
	public String getPostData(){
		// 29 is only the starting capacity; the builder grows as values are appended, so long
		// values are not cut off.
		StringBuilder data = new StringBuilder(29);
		data.append("pass=").append(getPass()).append("|");
		data.append("cpid=").append(getCpid()).append("|");
		data.append("interid=").append(getInterid()).append("|");
		// Some keys differ from the field names: model is phoneModel and phone is phoneNumber.
		// Code that parses this string must use the keys written here.
		data.append("model=").append(getPhoneModel()).append("|");
		data.append("osversion=").append(getOsVersion()).append("|");
		data.append("imei=").append(getImei()).append("|");
		data.append("versionid=").append(getVersionId()).append("|");
		data.append("platform=").append(getPlatform()).append("|");
		data.append("phone=").append(getPhoneNumber()).append("|");
		data.append("ptime=").append(getPtime());
		return data.toString();
	}
	public String getPtime() {
		return ptime;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public String getVersionId() {
		return versionId;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setCpid(String cpid) {
		this.cpid = cpid;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setInterid(String interid) {
		this.interid = interid;
	}
	
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPtime(String ptime) {
		this.ptime = ptime;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
