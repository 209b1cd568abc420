/*
 * Callback handing over a finished VideoBean and an isLocalParsed flag.
 */
package com.jalvobex.parse.util;

import com.jalvobex.bean.VideoBean;

public interface ParseOverCallback {
	void parseOver(VideoBean videoBean, boolean isLocalParsed);
}
