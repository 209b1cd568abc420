/*
 * Static device, version, formatting and region helpers for the player. A device id is the MD5 of
 * IMEI, IMSI, model, brand and Wi-Fi MAC concatenated, with getIMSI substituting a second hash
 * when no subscriber id exists. The identity and version helpers read system services through
 * LetvSdk's context, so that context must be set before they run. isAllowforeign turns a video's
 * area list and list type into a state code against the country cached by LetvApplication, and
 * checkIp reduces that code to a boolean.
 */
package com.letv.sdk.yisou.video.play.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.play.async.LetvParseRef;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;

import java.util.Formatter;
import java.util.Locale;

public class LetvTools {
	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !(cursor.isClosed()))
			cursor.close();
	}

	/**
	 * 返回px
	 * 
	 * @return
	 */
	public static int dipToPx(Context ctx, int dip) {
		// Without a context no density is known, so the dip value comes back unchanged.
		if (ctx != null) {
			final float scale = ctx.getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncation rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5
			// = 5.0, so 5 px.
			return (int) (dip * scale + 0.5f);
		} else {
			return dip;
		}
	}

	/**
	 * 生成 deviceid：IMEI + IMSI + 设备名 + 品牌 + MAC 的 MD5
	 * 
	 * @return
	 */
	public static String generateDeviceId() {
		// When no subscriber id exists, getIMSI supplies its own hash of IMEI, model, brand and
		// MAC, so that hash becomes part of this input; empty parts leave no trace in the
		// concatenation.
		String uiid = getIMEI() + getIMSI() + getDeviceName() + getBrandName()
				+ getMacAddress();
		return MD5.toMd5(uiid);
	}

	/**
	 * Hashes the comma-joined fields plus a fixed trailing segment, so inputs 5.1, 100 and 2 give
	 * a digest input starting 5.1,100,2 and changing any field or its order changes the key.
	 */
	public static String generateVideoFileKey(String versionName,
												String vid, String currentNo) {
		return MD5.toMd5(versionName + "," + vid + "," + currentNo
				+ ",YOUR_FILE_KEY_SALT");
	}


    public static String getSystemName() {
        return "android";
    }

    /**
     * Returns 0 when the package manager cannot find the host package.
     */
    public static int getClientVersionCode() {
        PackageManager pm = LetvSdk.getInstance().getContext().getPackageManager();
		int code = 0;
		try {
			PackageInfo pi = pm.getPackageInfo(LetvSdk.getInstance().getContext().getPackageName(), 0);
			code = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return code;

    }

    /**
     * A fixed string, not read from the package the way the version code is.
     */
    public static String getClientVersionName() {
        return "5.1";
    }

	/**
	 * Leaving out the IMSI keeps getIMSI's fallback, which calls this method, from recursing.
	 */
	private static String generate_DeviceId() {
		String uiid = getIMEI() + getDeviceName() + getBrandName()
				+ getMacAddress();
		return MD5.toMd5(uiid);
	}




	public static boolean sdCardMounted() {

		String status = Environment.getExternalStorageState();
		// True only for the plain MEDIA_MOUNTED state; a read-only mount reports a different state
		// string and yields false.
		return status.equals(Environment.MEDIA_MOUNTED)
				&& !status.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
	}


	/**
	 * 获得pcode
	 * 
	 * @return
	 */
	public static String getPcode() {
		return LetvConfiguration.getPcode();
	}



	public static boolean hasNet() {
		return NetWorkTypeUtils.getAvailableNetWorkInfo() != null ? true
				: false; // 没有网络
	}

    /**
     * Treats duration as seconds and formats HH:MM:SS: 3725 gives 01:02:05, and hours do not wrap,
     * so 90000 gives 25:00:00.
     */
    public static String getNumberTime(long duration) {
        String numberTime;
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        long totalSeconds = duration;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        try {
            numberTime = mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } finally {
            mFormatter.close();
        }
        return numberTime;
    }

    /**
     * False only when isAllowforeign yields "3"; every other code, including the "0" for an empty
     * area list, lets the video through.
     */
    public static boolean checkIp(String ip_area, int listtype) {
        String str = isAllowforeign(ip_area, listtype);
        if ("3".equals(str))
            return false;
        return true;
    }

    /**
     * Returns "0" or "3". The area string is matched with contains, so a country that appears
     * anywhere in it counts as listed.
     */
    public static String isAllowforeign(String videoarea, int listtype) {
        String aState = "0";
        // An empty or null area list gives "0" before listtype is even looked at.
        if (TextUtils.isEmpty(videoarea))
            return aState;
        switch (listtype) {
        case 1:
            aState = "0";
            break;
        // Type 2 works as an allow list: with area "A,B" and user country "C" the result is "3",
        // with country "A" it is "0"; an IP record without a country keeps the default "0".
        case 2:
            if (LetvApplication.getInstance().getIp() != null) {
                if (LetvApplication.getInstance().getIp().getUser_country() != null) {
                    if (!videoarea.contains(LetvApplication.getInstance().getIp().getUser_country())) {
                        aState = "3";
                    } else {
                        aState = "0";
                    }
                }
            } else {
                aState = "0";
            }
            break;
        // Type 3 gives "3" regardless of country.
        case 3:
            aState = "3";
            break;
        // Type 4 is the reverse of type 2: a listed country gives "3", while a missing IP record
        // or country leaves "0", as does any unhandled type.
        case 4:
            if (LetvApplication.getInstance().getIp() != null
                    && LetvApplication.getInstance().getIp().getUser_country() != null) {
                if (videoarea.contains(LetvApplication.getInstance().getIp().getUser_country())) {
                    aState = "3";
                } else {
                    aState = "0";
                }
            }
            break;
        default:
            break;
        }
        return aState;
    }

    /**
     * Strips spaces from the telephony device id; a null or empty id, or any exception thrown
     * while reading it, gives an empty string.
     */
    public static String getIMEI() {
        String deviceId = "";
        try{
            TelephonyManager tm = (TelephonyManager) LetvSdk.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId != null && deviceId.length() > 0) {
                deviceId = deviceId.replace(" ", "");
            } else {
                deviceId = "";
            }
        }catch(Exception e){
            e.printStackTrace();
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Unlike getIMEI this has no try/catch, so exceptions from the telephony service propagate to
     * the caller.
     */
    public static String getIMSI() {
        TelephonyManager tm = (TelephonyManager) LetvSdk.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getSubscriberId();
        if (deviceId != null && deviceId.length() > 0) {
            deviceId = deviceId.replace(" ", "");
            // An id made only of spaces becomes empty after stripping and gets the same hash
            // fallback as a missing one.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = generate_DeviceId();
            }
        } else {
            deviceId = generate_DeviceId();
        }
        return deviceId;
    }

    /**
     * Empty string when the Wi-Fi manager reports no connection info or a null or empty MAC.
     */
    public static String getMacAddress() {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) LetvSdk.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
            if (macAddress == null || macAddress.length() <= 0) {
                macAddress = "";
            }
        }
        return macAddress;
    }

    public static String getDeviceName() {
        String deviceName = Build.MODEL;
        if (deviceName == null || deviceName.length() <= 0) {
            deviceName = "";
        }
        return deviceName;
    }

    public static String getBrandName() {
        String brand = Build.BRAND;
        if (brand == null) {
            brand = "";
        } else if (brand.length() <= 0) {
            brand = "";
        }
        return brand;
    }


    public static int getScreenWidth(Context context){
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int Screenwidth = display.getWidth();
        return Screenwidth;
    }

    /**
     * Only DOWNLOAD maps to 2; PLAY and any other action give 0, and a null action throws
     * NullPointerException in the enum switch.
     */
    public static int getPlayid(LetvParseRef.BdAction action) {
        int playid = 0;
        switch (action) {
            case DOWNLOAD:
                playid = 2;
                break;
            default:
                break;
        }
        return playid;
    }

    /**
     * PLAY and DOWNLOAD return the same value, and any other action returns null, which callers
     * must handle.
     */
    public static String getSplatid(LetvParseRef.BdAction action) {
        String splatid = null;
        switch (action) {
            case PLAY:
                splatid = "YOUR_SPLATID";
                break;
            case DOWNLOAD:
                splatid = "YOUR_SPLATID";
                break;
            default:
                break;
        }
        return splatid;
    }
    
}
