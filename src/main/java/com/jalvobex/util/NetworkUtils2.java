/*
 * Network helpers. They classify the active connection as none, mobile or wifi and cache that code
 * in a public static field. They also check whether a connection is up and fetch the device's
 * public IP address from a plain-text web service. The checks read ConnectivityManager's active
 * network through a Context. The IP fetch makes a blocking HTTP call, so it must run off Android's
 * main thread, and it returns null on any failure.
 */
package com.jalvobex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class NetworkUtils2 {
    /**
     * Result of the last getNetworkType call (-1 no network, 0 mobile, 1 wifi); it stays 0 until
     * that method has run.
     */
    public static int networkType = 0;

    /**
     * 获取当前网络类型
     *
     * @param context
     * @return -1无网络 0移动网络 1wifi网络
     */
    public static int getNetworkType(Context context) {
        // context must not be null here, unlike in isNetworkConnected, which checks for it.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        // A network that is present but not available counts as no network (-1).
        if (info != null && info.isAvailable()) {
            final int type = info.getType();
            // Types other than mobile and wifi count as mobile when metered, otherwise as wifi.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                networkType = 0;
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                networkType = 1;
            } else {
                // For example, an ethernet link that is not metered is reported as 1.
                networkType = connectivity.isActiveNetworkMetered() ? 0 : 1;
            }
        } else {
            networkType = -1;
        }

        return networkType;
    }

    public static String fetchPublicIp() {
        URL url = null;
        InputStream in = null;
        HttpURLConnection con = null;
        StringBuilder sb = new StringBuilder();

        String spec = "http://ifconfig.me/ip";
        String ip = null;

        try {
            url = new URL(spec);
            con = (HttpURLConnection) url.openConnection();

            // Any status other than 200 gives null.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK){
                return null;
            }

            in = con.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    in, "utf-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            in.close();

            ip = sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ip;
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context, no active network, or a network that is not both available and connected
        // all give false.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable() && networkInfo.isConnected();
            }
        }
        return false;
    }

}
