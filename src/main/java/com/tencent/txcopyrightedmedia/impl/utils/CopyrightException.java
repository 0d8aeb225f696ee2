package com.tencent.txcopyrightedmedia.impl.utils;

/**
 * 版权音乐处理异常类
 */
public final class CopyrightException extends Exception {
    /**
     * Carries only a message; no cause or error code is attached.
     */
    public CopyrightException(final String message) {
        super(message);
    }
}
