/*
 * Holds process-wide static settings as public mutable fields that other classes read directly.
 * The static initializer fills partnerIds, then derives PLAY_DOWNLOAD_INAPP and CHANNELID and logs
 * the results. That order matters because checkPlayDownloadInApp looks up partnerIds. getAppId and
 * getFullPartnerCode both put the fixed prefix "130037" in front of partnerSubCode, normalized to
 * four digits. They differ on an empty, zero or non-numeric sub-code.
 */
package com.valsaro.player.config;

import android.text.TextUtils;

import com.valsaro.player.util.Logger;

import java.util.ArrayList;

/**
 * 基础设置类
 */
public class PlayerConstants {
	public static ArrayList<String> partnerIds = new ArrayList<String>();
	public static boolean DEBUG = false;//是否输出调试信息
	/**
	 * AdPreferences.getCheckAppVersion compares against "6", so changing this value makes that
	 * getter return 0.
	 */
	public static String platform = "6";
	public static boolean PLAY_DOWNLOAD_INAPP = false;
	public static String CHANNELID = "0";
	/**
	 * 默认的设置
	 */
	public static boolean DEFAULT_SETTING = true;

	/**
	 * Empty by default, which makes getAppId return the bare prefix and getFullPartnerCode append
	 * "0000".
	 */
	public static String partnerSubCode = "";

	public static String PACKAGE_NAME="com.sohu.valsaro";

	public static String PRODUCT_ID = "";

	/**
	 * 启动初始化配置
	 */
	static {
		Logger.log("Constants","start init constants");
		partnerIds.clear();
		partnerIds.add("130003");
		partnerIds.add("130017");
		partnerIds.add("130020");
		partnerIds.add("130022");
		partnerIds.add("130023");
		partnerIds.add("130024");
		partnerIds.add("130025");
		partnerIds.add("130027");
		partnerIds.add("130030");
		partnerIds.add("130031");
		partnerIds.add("130033");
		partnerIds.add("130034");
		partnerIds.add("130036");
		partnerIds.add("130037");
		partnerIds.add("130041");
		partnerIds.add("130042");
		partnerIds.add("130043");
		partnerIds.add("130044");

		Logger.log("Constants","PARTNER = 130037");
		Logger.log("Constants","DEBUG = " + DEBUG);
		// Must run after the list is filled above, or the lookup would miss "130037" and leave the
		// flag false.
		checkPlayDownloadInApp();
		initChannelId();
	}

	public static final String getAppId() {
		// Example: partnerSubCode "12" gives "1300370012". An empty, zero or non-numeric sub-code
		// gives just "130037".
		return "130037" + padToFourDigits(partnerSubCode);
	}
	
	public static final String getFullPartnerCode() {
		// Always yields a four-character suffix. Empty or zero becomes "0000", "12" becomes
		// "0012", and "123456" keeps its last four, "3456".
		String param = partnerSubCode;
		String subPartnerCode = "0000";
		try {
			if (TextUtils.isEmpty(param) == true) {
				param = "0000";
			}
			// A non-numeric sub-code makes parseInt throw. The empty catch then leaves
			// subPartnerCode at "0000".
			if (Integer.parseInt(param) == 0) {
				subPartnerCode = "0000";
			}else {
				int length = param.length();
				if (length > 4) {
					param = param.substring(length - 4);
				}
				StringBuilder sb = new StringBuilder();
				// The loop bound uses the original length, so for a code longer than four it adds
				// no zeros and the trimmed suffix is used as is.
				for (int i = 0; i < 4 - length; i++) {
					sb.append("0");
				}
				subPartnerCode = sb.append(param).toString();
			}
		} catch (Exception localException) {

		}
		return "130037" + subPartnerCode;
	}

	private static final String padToFourDigits(String code) {
		String str = "";
		// An empty code returns "" at once. A zero or non-numeric code also ends with "", the
		// latter through the empty catch.
		if (TextUtils.isEmpty(code)) {
			return str;
		}
		try {
			if (Integer.parseInt(code) == 0) {
				return str;
			} else {
				int length = code.length();
				if (length > 4) {
					// A code longer than four keeps only its last four characters, e.g. "123456"
					// becomes "3456". Shorter codes are left-padded with zeros.
					str = code.substring(length - 4);
				} else {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < 4 - length; i++) {
						sb.append("0");
					}
					str = sb.append(code).toString();
				}
			}
		} catch (Exception ex) {

		}
		return str;
	}

	/**
	 * Has no body. Calling it still forces the class to load, which runs the static initializer
	 * once.
	 */
	public static void initialize() {
	}

	private static void checkPlayDownloadInApp() {
		// The static block has already added "130037", so this sets the flag to true.
		if (partnerIds.contains("130037")) {
			PLAY_DOWNLOAD_INAPP = true;
		}
		Logger.log("Constants","PLAY_DOWNLOAD_INAPP = " + PLAY_DOWNLOAD_INAPP);
	}

	/**
	 * 渠道iD和pcode的对应
	 */
	private static void initChannelId() {
		// Each test compares two string literals, and none of them is "130037", so the assignment
		// in the final else branch is the one that runs.
		if ("130044".equals("130037")) {
			CHANNELID = "1000120054";
		} else if ("130043".equals("130037")) {
			CHANNELID = "1000120053";
		} else if ("130042".equals("130037")) {
			CHANNELID = "1000120052";
		} else if ("130041".equals("130037")) {
			CHANNELID = "1000120050";
		} else if ("130020".equals("130037")) {
			CHANNELID = "1000120016";
		} else if ("130025".equals("130037")) {
			CHANNELID = "1000120026";
		} else if ("130014".equals("130037")) {
			CHANNELID = "1000120027";
		} else if ("130027".equals("130037")) {
			CHANNELID = "1000120029";
		} else if ("130022".equals("130037")) {
			CHANNELID = "1000120032";
		} else if ("130023".equals("130037")) {
			CHANNELID = "1000120033";
		} else if ("130029".equals("130037")) {
			CHANNELID = "1000120034";
		} else if ("130030".equals("130037")) {
			CHANNELID = "1000120035";
		} else if ("130031".equals("130037")) {
			CHANNELID = "1000120036";
		} else if ("130017".equals("130037")) {
			CHANNELID = "1000120038";
		} else if ("130033".equals("130037")) {
			CHANNELID = "1000120039";
		} else if ("130034".equals("130037")) {
			CHANNELID = "1000120041";
		} else if ("130003".equals("130037")) {
			CHANNELID = "1000120044";
		} else if ("130036".equals("130037")) {
			CHANNELID = "1000120045";
		} else {
			CHANNELID = "1000120046";
		}
		Logger.log("Constants","CHANNELID = " + CHANNELID);
	}

}
