/*
 * Generic callback that hands a single value of type T to its implementer.
 */
package com.amap.api.maps;

public interface AMapCallback<T> {
    void a(T value);
}
