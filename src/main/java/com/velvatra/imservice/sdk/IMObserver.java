/*
 * Single-method callback receiving one event of type T; it extends Serializable.
 */
package com.velvatra.imservice.sdk;

import java.io.Serializable;

public interface IMObserver<T> extends Serializable {
    void onEvent(T t);
}
