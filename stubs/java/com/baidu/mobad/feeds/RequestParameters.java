/* Stand-in for the Baidu ad SDK (no Maven artifact): called members only; it never has an ad. */
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        public Builder keywords(String keywords) {
            return this;
        }

        public Builder setAdsType(int type) {
            return this;
        }

        public Builder confirmDownloading(boolean confirm) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
