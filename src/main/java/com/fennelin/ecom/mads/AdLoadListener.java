package com.fennelin.ecom.mads;

/**
 * Results of NativeClickHandler.loadAd: the saved ad first, then the server's answer.
 */
public interface AdLoadListener {
    void loadCacheBack(AdData2 cached);

    void loadFail(String errorMsg);

    void loadServerFailBack(AdData2 cached);

    void loadServerSuccessBack(AdData2 server, AdData2 cached);
}
