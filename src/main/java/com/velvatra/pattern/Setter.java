package com.velvatra.pattern;

/**
 * Computes the new value of a provided object from its current one (null when none is provided).
 */
public interface Setter<T> {
    T set(T value);
}
