package com.selnofen.net;

public class NetworkManager$Request {


	private String url;
	private String contentType;
	private int methodType;
	private int id;
	private Object arg1;
	private String headerName;
	private String headerValue;
	private NetworkManager$OnResponseListener callback;
	private int priority;
	private boolean needBase64 = true;


	public NetworkManager$Request(int id, String url, int methodType,
			NetworkManager$OnResponseListener callback) {
		this.methodType = methodType;
		this.url = url;
		this.id = id;
		this.callback = callback;
	}

	public NetworkManager$Request(String url, int methodType) {
		this.methodType = methodType;
		this.url = url;
	}

	public NetworkManager$Request(String url, int methodType, Object arg) {
		this.methodType = methodType;
		this.url = url;
		this.arg1 = arg;
	}

	public Object getArg1() {
		return this.arg1;
	}

	public NetworkManager$OnResponseListener getCallBack() {
		return this.callback;
	}

	public String getContentType() {
		return this.contentType;
	}

	public int getId() {
		return this.id;
	}

	public int getMethodType() {
		return this.methodType;
	}

	public boolean getNeedBase64() {
		return this.needBase64;
	}

	public String getUrl() {
		return this.url;
	}

	public void setArg1(Object paramObject) {
		this.arg1 = paramObject;
	}

	public void setCallback(NetworkManager$OnResponseListener paramOnResponseListener) {
		this.callback = paramOnResponseListener;
	}

	public void setContentType(String paramString) {
		this.contentType = paramString;
	}

	public void setHeader(String name, String value) {
		this.headerName = name;
		this.headerValue = value;
	}

	public void setId(int paramInt) {
		this.id = paramInt;
	}

	public void setMethodType(int paramInt) {
		this.methodType = paramInt;
	}

	public void setNeedBase64(boolean paramBoolean) {
		this.needBase64 = paramBoolean;
	}

	public void setUrl(String paramString) {
		this.url = paramString;
	}

	public NetworkManager$Request(){
		this.methodType = NetworkManager.METHOD_GET;
		this.id = -1;
	}



}
