package com.jalvobex.download.exception;

/**
 * 存储空间不足，下载状态记为 8
 */
public class NoSpaceException extends Exception {
    private static final long serialVersionUID = 1L;

    public NoSpaceException(String message) {
        super(message);
    }
}
