package com.letv.datastatistics.entity;

/**
 * Stand-in for the partner SDK's statistics client: the server config it would fetch.
 */
public class DataStatusInfo {
    private int tm;
    private ApiInfo apiInfo;
    private AdsInfo adsInfo;
    private Defaultbr downloadDefaultbr;
    private Defaultbr playDefaultbr;

    public static class ApiInfo {
        private String apistatus;

        public String getApistatus() {
            return apistatus;
        }
    }

    public static class AdsInfo {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public int getTm() {
        return tm;
    }

    public ApiInfo getApiInfo() {
        return apiInfo;
    }

    public AdsInfo getAdsInfo() {
        return adsInfo;
    }

    public Defaultbr getDownloadDefaultbr() {
        return downloadDefaultbr;
    }

    public Defaultbr getPlayDefaultbr() {
        return playDefaultbr;
    }
}
