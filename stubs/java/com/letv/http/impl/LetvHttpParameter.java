package com.letv.http.impl;

import android.net.Uri;
import android.os.Bundle;

import com.letv.http.parse.LetvMainParser;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves: a
 * request whose parameters go into the query string (url?k=v&...). A null or empty bundle adds
 * none. type 8194 is a GET, the only kind the SDK sends.
 */
public class LetvHttpParameter<T, D> extends LetvHttpBaseParameter<T, D, Bundle> {
    private final String url;
    private final int type;

    public LetvHttpParameter(String url, Bundle params, int type, LetvMainParser<T, D> parser, int requestCode) {
        super(params, parser, requestCode);
        this.url = url;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String buildUrl() {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                query.append(query.length() == 0 ? "" : "&").append(Uri.encode(key)).append('=')
                        .append(Uri.encode(String.valueOf(value)));
            }
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
