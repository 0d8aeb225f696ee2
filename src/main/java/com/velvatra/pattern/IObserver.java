package com.velvatra.pattern;

/**
 * Told each time the observed type is provided, set or removed (then with null).
 */
public interface IObserver<T> {
    void onChanged(T value);
}
