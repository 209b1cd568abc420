/* Stand-in for the Baidu ad SDK (no Maven artifact): called members only; it never has an ad. */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    boolean isDownloadApp();

    void handleClick(View view);

    void recordImpression(View view);
}
