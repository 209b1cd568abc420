/*
 * Column names for the ad key and its JSON, plus a table name.
 */
package com.letv.ads.db;

public class DBConstant {
	public static final String TABLE_NAME = "ads_watch_ball_table";
	public static final String AD = "AD";
	public static final String CONTENT = "Content";
}
