package com.velvatra.pattern;

/**
 * Holds one object per class and lets callers observe changes to it.
 */
public interface IProvider {

    void provide(Object obj);

    <T> T acquire(Class<T> clz);

    <T> void remove(Class<T> clz);

    void clear();

    <T> Observable<T> observe(Class<T> clz);
}
