package com.letv.http.impl;

import android.net.Uri;

import com.letv.http.parse.LetvMainParser;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves: a
 * request to a static page whose parameters are path segments, head + "/k/v" ... + end. Pairs with
 * a null value are left out.
 */
public class LetvHttpStaticParameter<T, D> extends LetvHttpBaseParameter<T, D, List<NameValuePair>> {
    private final String head;
    private final String end;

    public LetvHttpStaticParameter(String head, String end, List<NameValuePair> params, LetvMainParser<T, D> parser,
            int requestCode) {
        super(params, parser, requestCode);
        this.head = head;
        this.end = end;
    }

    @Override
    public String buildUrl() {
        StringBuilder url = new StringBuilder(head);
        if (params != null) {
            for (NameValuePair pair : params) {
                if (pair.getValue() != null) {
                    url.append('/').append(Uri.encode(pair.getName())).append('/').append(Uri.encode(pair.getValue()));
                }
            }
        }
        return url.append(end).toString();
    }
}
