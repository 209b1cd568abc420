/*
 * Integer result codes for a parse attempt: 0 for success, 1 to 17 for specific failures, and -1
 * for any other error.
 */
package com.jalvobex.parse.util;

public class ParseResultCode {
	/**
	 * Same value as LocalParseTask.PARSE_SUCCESS.
	 */
	public static final int PARSE_SUCCESS = 0;
	public static final int JAR_PARSE_ERROR = 1;
	public static final int JAR_NET_REQUEST_ERROR = 2;
	public static final int JAR_JSON_PARSE_ERROR = 3;
	public static final int JAR_DOWNLOAD_ERROR = 4;
	public static final int JAR_UPDATE_ERROR = 5;
	public static final int JAR_INVOKE_ERROR = 6;
	public static final int JAR_URL_PLAY_ERROR_JAR = 7;
	public static final int PARSE_TIMEOUT = 8;
	public static final int EPISODES_TOO_MANY = 9;
	public static final int BACKUP_URL_PLAY_FAIL = 10;
	public static final int JAR_INVOKE_ERROR_CLASSNOTFOUND = 11;
	public static final int JAR_INVOKE_ERROR_Instantiation = 12;
	public static final int JAR_INVOKE_ERROR_IllegalAccess = 13;
	public static final int JAR_INVOKE_ERROR_UNKNOWN = 14;
	public static final int BACKUP_URL_EMPTY = 15;
	public static final int JAR_URL_PLAY_ERROR_BACKUP = 16;
	public static final int INDEX_OUT_OF_BOUNDS = 17;
	/**
	 * Negative, so it cannot clash with success or the numbered failures.
	 */
	public static final int OTHER_ERROR = -1;
}
