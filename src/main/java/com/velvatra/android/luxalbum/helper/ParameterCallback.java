/*
 * Declares an interface that has no methods to implement.
 */
package com.velvatra.android.luxalbum.helper;

public interface ParameterCallback {

}
