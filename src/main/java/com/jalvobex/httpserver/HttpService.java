/*
 * Android service that owns one FileProxyServer. onCreate builds and starts it; onDestroy calls
 * the router's c, a and clear, then interrupts the thread.
 */
package com.jalvobex.httpserver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalvobex.log.Logger;

import org.a.a.k;

public class HttpService extends Service {
    /**
     * Package.toString() adds a "package " prefix, so this is "package
     * com.jalvobex.httpserver.HttpService.action".
     */
    public static final String ACTION = HttpService.class.getPackage() + "."
            + HttpService.class.getSimpleName() + ".action";
    public static String HOST = "127.0.0.0";
    public static int PORT = 2222;
    private FileProxyServer server = null;

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("http", "HttpService oncreate");
        server = new FileProxyServer(this);
        if (!server.isAlive()) {
            Logger.info("http", "fileServer start");
            server.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // server is assigned in onCreate, which Android calls before onDestroy.
        k router = server.getRouter();
        router.c();
        router.a();
        router.clear();
        server.interrupt();
    }
}
