/*
 * An exception that may carry a Volley NetworkResponse; only the response constructor sets it and
 * every other constructor leaves it null, so readers must null-check it.
 */
package com.selnofen.volley;

import com.android.volley.NetworkResponse;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
	/**
	 * This is final, so the response given at construction is never replaced.
	 */
	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	/**
	 * This sets no message or cause, so getMessage() returns null.
	 */
	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public VolleyError(String exceptionMessage) {
		super(exceptionMessage);
		networkResponse = null;
	}

	public VolleyError(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
		networkResponse = null;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}
