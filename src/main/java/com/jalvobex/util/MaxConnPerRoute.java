/*
 * Caps HttpClient's pooled connections at six per route, the same for every route.
 */
package com.jalvobex.util;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class MaxConnPerRoute implements ConnPerRoute {
	public final int getMaxForRoute(HttpRoute route) {
		return 6;
	}
}
