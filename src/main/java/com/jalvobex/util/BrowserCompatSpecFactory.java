/*
 * Cookie-spec factory for Apache HttpClient that returns a new BrowserCompatSpec on every call and
 * ignores the given params.
 */
package com.jalvobex.util;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.params.HttpParams;

final class BrowserCompatSpecFactory implements CookieSpecFactory {
	public final CookieSpec newInstance(HttpParams params) {
        return new BrowserCompatSpec();
    }
}
