/*
 * Adds an abort operation to the InvocationFuture contract it extends.
 */
package com.velvatra.imservice.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T>{

    void abort();
}
