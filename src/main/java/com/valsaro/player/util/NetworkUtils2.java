/*
 * Classifies the current connection as WiFi, 2G, 3G, none or unknown, reports the connection or
 * mobile APN name, and picks a WAP proxy host from the mobile APN. getNetworkType2 reads the
 * active network through ConnectivityManager and, for mobile links, TelephonyManager, and stores
 * its answer in the shared currentNetworkType. isWifi and isMobile build on getNetworkType2, and
 * getProxyHost calls isWifi first. isNetworkConnected relies on getApnName instead, while
 * getDetailedNetworkType reaches a similar code by also checking the WiFi radio and the SIM state.
 */
package com.valsaro.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 网络相关的工具类
 */
public class NetworkUtils2
{

  public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");


  /**
   * isMobile relies on WiFi being 1 and both cellular codes being at least 2, so renumbering these
   * changes its answers.
   */
  public static final int NET_WIFI = 1;
  public static final int NET_2G = 3;
  public static final int NET_3G = 4;
  public static final int NET_UNKNOWN = -1;
  public static final int NET_NONE = 0;


  /**
   * The static block fills these once; allApns merges netApns and wapApns, unicomApns merges
   * uninetApns and uniwapApns, and this class adds nothing to pendingApns or otherApns.
   */
  public static final ArrayList<String> allApns = new ArrayList<String>();
  public static final ArrayList<String> unicomApns = new ArrayList<String>();
  public static final ArrayList<String> netApns = new ArrayList<String>();
  public static final ArrayList<String> uninetApns = new ArrayList<String>();
  public static final ArrayList<String> wapApns = new ArrayList<String>();
  public static final ArrayList<String> uniwapApns = new ArrayList<String>();
  public static final ArrayList<String> pendingApns = new ArrayList<String>();
  public static final ArrayList<String> otherApns = new ArrayList<String>();


  /**
   * Starts at -1 and is overwritten by each getNetworkType2 call that has a non-null context, so
   * it holds the last classification made.
   */
  public static int currentNetworkType = -1;


  /**
   * Order matters: the member lists are filled before addAll copies them, so a name added to
   * netApns afterwards would not appear in allApns.
   */
  static
  {
    netApns.add("3gnet");
    netApns.add("ctnet");
    netApns.add("cmnet");
    wapApns.add("3gwap");
    wapApns.add("ctwap");
    wapApns.add("cmwap");
    allApns.addAll(netApns);
    allApns.addAll(wapApns);
    uninetApns.add("uninet");
    uniwapApns.add("uniwap");
    unicomApns.addAll(uninetApns);
    unicomApns.addAll(uniwapApns);

  }

  public static int getNetworkType2(Context context)
  {
    // A null context returns -1 and leaves currentNetworkType untouched.
    int result = -1;
    if (context != null)
    {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager
          .getActiveNetworkInfo();

      if (networkInfo != null && networkInfo.isAvailable())
      {

        // The type name is compared in lowercase, so "WIFI" or "Mobile" match; any other type name
        // gives NET_UNKNOWN.
        if (networkInfo.getTypeName().toLowerCase().equals("wifi"))
        {
          result = NET_WIFI;
        }
        else if (networkInfo.getTypeName().toLowerCase().equals("mobile"))
        {
          TelephonyManager telephonyManager = (TelephonyManager) context
              .getSystemService(Context.TELEPHONY_SERVICE);
          int networkType = telephonyManager.getNetworkType();
          // Only GPRS and EDGE count as 2G; every other radio type, including an unknown one, is
          // reported as NET_3G.
          switch (networkType)
          {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
              result = NET_2G;
              break;
            default:
              result = NET_3G;
              break;
          }

        }
        else
        {
          result = NET_UNKNOWN;
        }
      }
      else
      {
        result = NET_NONE;
      }
      currentNetworkType = result;
    }

    return result;
  }

  public static String getNetworkTypeName(int type)
  {
    switch (type)
    {

      case NET_WIFI:
        return "WiFi";
      case NET_2G:
        return "2G";
      case NET_3G:
        return "3G";
      case NET_NONE:
        return "None";
      // The value 2 has no constant in this class but still gets its own label.
      case 2:
        return "Mobile";
      default:
        return "Unknown";
    }
  }


  public static String getApnName(Context context)
  {
    // Stays "None" unless the active network is CONNECTED; isNetworkConnected tests for that exact
    // string.
    String apnName = "None";
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo nwInfo = connectivityManager
        .getActiveNetworkInfo();

    if (nwInfo != null && nwInfo.getState() == NetworkInfo.State.CONNECTED)
    {
      // Get the type name of the network that is currently connected to the
      // device
      apnName = nwInfo.getTypeName();
      
      // For a non-WiFi link a non-empty extra info replaces the type name, e.g. a mobile link
      // whose extra info is "cmnet" returns "cmnet", while WiFi returns its type name.
      if (apnName != null && !apnName.equalsIgnoreCase("WIFI"))
      {
        String mobileApnName = nwInfo.getExtraInfo();
        if (mobileApnName != null && !mobileApnName.equals(""))
        {
          apnName = mobileApnName;
        }
      }
    }
    else
    {
      apnName = "None";
    }

    return apnName;
  }


  public static boolean isNetworkConnected(Context context)
  {
    boolean isConnected = false;
    if (context != null)
    {
      String cn = getApnName(context);

      // A network that is present but not yet CONNECTED counts as disconnected here.
      if (!TextUtils.isEmpty(cn) && !cn.equals("None"))
      {
        isConnected = true;

      }
    }
    return isConnected;
  }

  public static int getDetailedNetworkType(Context context)
  {
    // A null context returns -1, while the missing-service and no-network cases below return
    // NET_NONE.
    int nt = -1;
    //首先判断参数
    if (context == null)
    {
      return nt;
    }
    //检查连接
    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
        Context.CONNECTIVITY_SERVICE);
    if (wm == null || cm == null)
    {
      return NET_NONE;
    }
    NetworkInfo ni = cm.getActiveNetworkInfo();
    if (ni == null)
    {
      return NET_NONE;
    }
    //判断wifi是否开启
    if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED && ni.getType()
                                                            == ConnectivityManager.TYPE_WIFI)
    {
      return NET_WIFI;
    }
    //判断MOBILE
    TelephonyManager tm = (TelephonyManager) context.getSystemService(
        Context.TELEPHONY_SERVICE);
    if (tm == null)
    {
      return NET_NONE;
    }
    // Without a ready SIM the result is NET_NONE even if a network is active.
    if (tm.getSimState() == TelephonyManager.SIM_STATE_READY)
    {
      if (ni.isAvailable())
      {

        int networkType = tm.getNetworkType();
        switch (networkType)
        {
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
            nt = NET_2G;
            break;

          default:
            nt = NET_3G;
            break;
        }

      }
      else
      {
        nt = NET_NONE;
      }
    }
    else
    {
      nt = NET_NONE;
    }
    return nt;
  }

  public static boolean isWifi(Context context)
  {
    return getNetworkType2(context) == NET_WIFI;
  }


  public static boolean isMobile(Context context)
  {
    // Any code of 2 or more counts, so NET_2G (3) and NET_3G (4) pass, while NET_NONE, NET_WIFI
    // and NET_UNKNOWN do not.
    return getNetworkType2(context) >= 2;
  }


  /**
   * Returns the WAP gateway proxy address for the mobile APN, or null on WiFi
   * or when the APN needs no proxy.
   */
  public static String getProxyHost(Context context)
  {
    String result = null;
    // A null context or a WiFi link returns null without reading the APN; any exception below is
    // swallowed and also leaves null.
    if (context != null && !isWifi(context))
    {
      try
      {
        ConnectivityManager con = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con != null)
        {
          NetworkInfo ni = con.getNetworkInfo(0);
          if (ni != null)
          {
            String apn = ni.getExtraInfo();
            if (apn != null)
            {
              String lowercaseApn = apn.toLowerCase();
              // Matching is case-insensitive: the three exact WAP names share one host, any name
              // containing "ctwap" gets the other, and every other APN returns null.
              if (lowercaseApn.equals("cmwap") || lowercaseApn.equals("3gwap")
                  || lowercaseApn.equals("uniwap"))
              {
                result = "10.0.0.172";

              }
              else if (lowercaseApn.toLowerCase().contains("ctwap".toLowerCase()))
              {
                result = "10.0.0.200";
              }
            }

          }
        }
      }
      catch (Exception ex)
      {
      }
    }
    return result;
  }


}
