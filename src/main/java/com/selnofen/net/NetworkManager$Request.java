/*
 * Mutable value object for one network request: target URL, method code, numeric id, optional
 * argument, content type, a single header pair, response callback, priority and a Base64 flag.
 * Each constructor sets only some of these, and the setters fill in the rest, so a caller builds
 * the object and then configures it before handing it on.
 */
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
	/**
	 * Starts as true whichever constructor runs, because field initializers run before every
	 * constructor body; only setNeedBase64 turns it off.
	 */
	private boolean needBase64 = true;


	public NetworkManager$Request(int id, String url, int methodType,
			NetworkManager$OnResponseListener callback) {
		this.methodType = methodType;
		this.url = url;
		this.id = id;
		this.callback = callback;
	}

	/**
	 * Leaves id at 0 and callback null, unlike the no-argument constructor, which sets id to -1.
	 */
	public NetworkManager$Request(String url, int methodType) {
		this.methodType = methodType;
		this.url = url;
	}

	/**
	 * The extra argument is stored opaquely in arg1 and is returned unchanged by getArg1.
	 */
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

	public void setArg1(Object arg1) {
		this.arg1 = arg1;
	}

	public void setCallback(NetworkManager$OnResponseListener callback) {
		this.callback = callback;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Only one header pair is held, so a second call replaces both the earlier name and the
	 * earlier value.
	 */
	public void setHeader(String name, String value) {
		this.headerName = name;
		this.headerValue = value;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMethodType(int methodType) {
		this.methodType = methodType;
	}

	public void setNeedBase64(boolean needBase64) {
		this.needBase64 = needBase64;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Defaults the method to METHOD_GET and the id to -1. The other constructors take the method
	 * from the caller and leave id at 0 unless it is passed in.
	 */
	public NetworkManager$Request(){
		this.methodType = NetworkManager.METHOD_GET;
		this.id = -1;
	}



}
