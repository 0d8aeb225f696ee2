/*
 * Callback receiving one value of type T; accept may throw any exception.
 */
package com.ixrovio.baselive.im.core;

public interface MessageConsumer<T> {
    void accept(T t) throws Exception;
}
