/*
 * One two-column list row pairing two hosts; the right host is null when a row is built without a
 * partner.
 */
package com.jalvobex.yy;

/**
 * 列表中一行的数据, 包含左右两个主播
 */
public class YYItemBean{
	public HostYYBean leftItemBean;
	public HostYYBean rightItemBean;


	public YYItemBean(HostYYBean leftItemBean, HostYYBean rightItemBean) {
		super();
		this.leftItemBean = leftItemBean;
		this.rightItemBean = rightItemBean;
	}
}
