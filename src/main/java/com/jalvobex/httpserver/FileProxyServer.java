/*
 * Runs a local HTTP proxy on its own thread. run() calls router.b with ports from 2222 upward
 * until one returns true, registers this object through router.a, and saves the address from
 * router.a(0) in the "httpserver_info" preferences. Each call to a(session) reads a PlayeProxyBean
 * from proxy.temp in the cache directory and sends a GET to its url with headers from the bean and
 * the session. The upstream status, headers and body stream then go into a new response passed to
 * session.a.
 */
package com.jalvobex.httpserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.PlayeProxyBean;
import com.jalvobex.log.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

import org.a.a.d;
import org.a.a.f;
import org.a.a.g;
import org.a.a.h;
import org.a.a.i;
import org.a.a.k;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FileProxyServer extends Thread implements
        g {

    private k router;
    /**
     * Starts at 2222. run() writes back each incremented value it tries, so afterwards this holds
     * the last port passed to router.b.
     */
    private int port;
    private String address;
    private Context context;

    public FileProxyServer(Context context) {
        this.router = new k();
        port = 2222;
        address = null;
        this.context = context;
    }

    public final k getRouter() {
        return router;
    }

    @Override
    public final void a(f session) {
        try {
            // These three values are forwarded on the upstream GET below. Each one is skipped when
            // it is empty or equals the literal string "null".
            String range = session.c("Range");
            String con = session.c("Connection");
            String accept = session.c("Accept");
            session.c("GET");
            Logger.info("parse_new", "------ :");
            // The bean is read again on every request, so whatever was last written to this file
            // decides the target. The finally closes the stream even when readObject throws.
            String proxyTempFile = context.getCacheDir() + "/proxy.temp";
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(
                    proxyTempFile));
            PlayeProxyBean ppb;
            try {
                ppb = (PlayeProxyBean) in.readObject();
            } finally {
                in.close();
            }
            // A null bean is only logged, and nothing is sent through the session on this path.
            if (ppb == null) {
                Logger.info("parse_new", "ppb is null");
            } else {
                Logger.info("parse_new", "ppb not null");
                String proxyUrl = ppb.url;
                Logger.info("parse_new", "time :" + ppb.time);
                Logger.info("parse_new", "proxy url:" + proxyUrl);
                if (proxyUrl != null && proxyUrl.length() > 0) {
                    try {
                        URLDecoder.decode(proxyUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    HttpClient httpClient = new DefaultHttpClient();
                    URI uri = URI.create(proxyUrl);
                    HttpGet httpGet = new HttpGet(uri);
                    // httpProxyKeys is a comma-separated list of names to copy from params. For
                    // "User-Agent,Referer" both keys are looked up, and a key whose value is
                    // missing or empty is skipped. A null httpProxyKeys or params throws and ends
                    // in the catch below.
                    String[] keys = ppb.httpProxyKeys.split(",");
                    for (int i = 0; i < keys.length; i++) {
                        String key = keys[i];
                        String value = ppb.params.get(key);
                        if (!TextUtils.isEmpty(key)
                                && !TextUtils.isEmpty(value))
                            httpGet.addHeader(key, value);
                    }
                    // addHeader appends rather than replaces. A Connection, Accept or Range
                    // already copied from params therefore stays, and the session's value is added
                    // next to it.
                    if (!TextUtils.isEmpty(con) && !con.equals("null"))
                        httpGet.addHeader("Connection", "" + con);
                    if (!TextUtils.isEmpty(accept) && !accept.equals("null"))
                        httpGet.addHeader("Accept", "" + accept);
                    if (!TextUtils.isEmpty(range) && !range.equals("null"))
                        httpGet.addHeader("Range", "" + range);
                    org.apache.http.Header[] proxyRequestHeader = httpGet
                            .getAllHeaders();
                    for (int i = 0; i < proxyRequestHeader.length; i++) {
                        org.apache.http.Header header = proxyRequestHeader[i];
                        Logger.info("zq", "~" + header.getName() + ":"
                                + header.getValue());
                    }
                    HttpResponse hr = httpClient.execute(httpGet);
                    InputStream is = hr.getEntity().getContent();
                    org.apache.http.Header[] headers = hr.getAllHeaders();
                    h response = new h();
                    for (int i = 0; i < headers.length; i++) {
                        org.apache.http.Header header = headers[i];
                        d d = response.b(header.getName());
                        if (d != null) {
                            d.a(header.getValue());
                        } else {
                            response.a(header.getName(),
                                    header.getValue());
                        }
                    }
                    int sc = hr.getStatusLine().getStatusCode();
                    response.b(sc);
                    Logger.debug("qenter", "headers_0:" + response.o());
                    // The upstream stream is handed over rather than read, so this method neither
                    // buffers nor closes the body.
                    response.a(is);
                    session.a(response);
                    Logger.debug("qenter", "headers_1:"
                            + session.o());
                } else {
                    session.b(400);
                }
            }
        } catch (Exception ff) {
            Logger.debug("qenter", "handle Error:" + ff.toString());
            try {
                session.b(500);
            } catch (Exception e) {
                Logger.debug("qenter", "send Error:" + e.toString());
            }
        }
    }

    @Override
    public final void run() {
        super.run();
        k router = this.router;
        int port = this.port;
        int retryCount = 0;
        // Each false result moves to the next port, and ports 2222 to 2322 are tried. After the
        // 101st failure retryCount is 101 and run returns, with no handler registered and no
        // preferences written.
        while (!router.b(port)) {
            retryCount++;
            if (100 < retryCount)
                return;
            port++;
            this.port = port;
        }
        router.a(this);
        router.b();
        // If router.a(0) returns null, the stored ip is "" and the stored port is 0.
        i inetSocketAddress = router.a(0);
        String ip = "";
        int prot = 0;
        if (inetSocketAddress != null) {
            ip = inetSocketAddress.b();
            prot = inetSocketAddress.c();
        }
        SharedPreferences mSharedPreferences = ProApplication.getInstance()
                .getSharedPreferences("httpserver_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("ip", "" + ip).commit();
        mEditor.putInt("port", prot).commit();
        mEditor.commit();
    }
}
