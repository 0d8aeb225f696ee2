package com.velvatra.imservice.sdk;

/**
 * Declares no methods, so any class can implement it for any T.
 */
public interface InvocationFuture<T> {
}
