package com.jalvobex.download.exception;

/**
 * 下载目录所在的存储不可用，下载状态记为 9
 */
public class SdCardException extends Exception {
    private static final long serialVersionUID = 1L;

    public SdCardException(String message) {
        super(message);
    }
}
