/*
 * Retry policy for Apache HttpClient that retries after any IOException while fewer than three
 * executions have happened. A request therefore runs at most three times: counts 1 and 2 retry,
 * and count 3 gives up.
 */
package com.jalvobex.util;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler implements HttpRequestRetryHandler {
	@Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context){
		boolean res = false;

		if (executionCount < 3) {
			res = true;
		}

		return res;
	}
}
