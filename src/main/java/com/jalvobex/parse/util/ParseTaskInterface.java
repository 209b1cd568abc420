/*
 * Start-and-teardown contract implemented by LocalParseTask and OnlineParseTask.
 */
package com.jalvobex.parse.util;

public interface ParseTaskInterface {
	void execute();
	void onDestory();
}
