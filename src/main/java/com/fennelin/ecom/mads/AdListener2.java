package com.fennelin.ecom.mads;

/**
 * Result of an HttpRequest, delivered on the main thread.
 */
public interface AdListener2 {
    void processResponse(String response);

    void processError(String error, Throwable t);
}
