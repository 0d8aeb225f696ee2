/*
 * A generic callback that reports a success flag together with a typed result.
 */
package com.mivomex.common;

public interface SimpleCallback<T> {
    void onResult(boolean isSuccess, T result);
}
