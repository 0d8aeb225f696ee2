/*
 * Callback taking one T value; accept may throw any exception.
 */
package com.ixrovio.baselive.sei;

public interface SEIConsumer<T> {
    void accept(T t) throws Exception;
}
