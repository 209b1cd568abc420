package org.a.a;

/**
 * Stand-in for the obfuscated embedded HTTP server library's request handler: a(session) answers
 * one request (see k).
 */
public interface g {
	void a(f session);
}
