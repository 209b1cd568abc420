/*
 * BrowserCompatSpec subclass that keeps its cookie parsing and matching but replaces validation
 * with a debug log comparing each cookie's domain with the request host. It holds the
 * BrowserCompatSpecFactory given at construction.
 */
package com.jalvobex.util;

import com.jalvobex.log.Logger;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.impl.cookie.BrowserCompatSpec;

final class WrappedBrowserCompatSpec extends BrowserCompatSpec{
	final BrowserCompatSpecFactory factory;
    
    WrappedBrowserCompatSpec(BrowserCompatSpecFactory factory) {
    	this.factory = factory;
    }
    
    // only logs, so no cookie is rejected
    @Override
    public final void validate(Cookie cookie, CookieOrigin origin) {
    	Logger.debug("HttpClientWrapper", "BrowserCompatSpec validate cookie.getDomain: " + cookie.getDomain()	+ " origin.getHost: " + origin.getHost());
    }
}
