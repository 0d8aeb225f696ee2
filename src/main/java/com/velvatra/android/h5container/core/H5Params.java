/*
 * Declares an empty interface with no methods.
 */
package com.velvatra.android.h5container.core;

public interface H5Params {
}
