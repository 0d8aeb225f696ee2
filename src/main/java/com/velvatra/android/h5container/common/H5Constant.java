/*
 * Declares an empty class that holds no constants or methods.
 */
package com.velvatra.android.h5container.common;

public class H5Constant {
}
