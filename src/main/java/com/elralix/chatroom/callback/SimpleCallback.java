/*
 * Generic single-method callback that reports a success flag together with a typed result.
 */
package com.elralix.chatroom.callback;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
