/*
 * Declares a generic key-value cache: store a value, read it with a default, remove it by key.
 */
package com.velvatra.storage;

public interface ICacheService {

    <T> void put(String key, T value);

    <T> T get(String key, T defValue);

    void remove(String key);
}
