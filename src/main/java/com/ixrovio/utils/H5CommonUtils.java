/*
 * Empty utility class with no members, state or behavior.
 */
package com.ixrovio.utils;

public class H5CommonUtils {
}
