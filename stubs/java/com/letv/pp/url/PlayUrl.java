package com.letv.pp.url;

/**
 * Stand-in for the partner SDK's P2P engine: the URL of a stream on the engine's local port.
 */
public class PlayUrl {
    private final int port;
    private final String ddUrl;

    public PlayUrl(int port, String ddUrl, String ext1, String ext2) {
        this.port = port;
        this.ddUrl = ddUrl;
    }

    public String getPlay() {
        return "http://127.0.0.1:" + port + "/play?url=" + android.net.Uri.encode(ddUrl);
    }
}
