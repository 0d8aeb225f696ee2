package com.velvatra.android.luxalbum.helper;

/**
 * Declares no methods.
 */
@FunctionalInterface
public interface ParameterCallback {

}
