/*
 * Forwards the result of a channel-filter request to its FgChannel. A successful payload is cast
 * to ChannelBean and shown, and any error shows the error view.
 */
package com.jalvobex.fragments.home;

import com.jalvobex.bean.ChannelBean;
import com.jalvobex.api.ResultCallback;

final class ChannelLoadListener implements ResultCallback {

    private final FgChannel channel;

    ChannelLoadListener(FgChannel fgChannel) {
        this.channel = fgChannel;
    }

    @Override
    public void onSuccess(Object data) {
        channel.showChannels((ChannelBean) data);
    }

    @Override
    public void onError(Exception ex) {
        channel.showLoadError();
    }

}
