/*
 * Plain data holder for one splash ad: text, image and click links, type, package and expiry time.
 */
package com.fennelin.ecom.mads.splash;

public class SplashAdInfo {
	public String title;
	public String imageUrl;
	public String clickUrl;
	public int type;
	public String packageName;
	public String url;
	public long expireTime;
	
}
