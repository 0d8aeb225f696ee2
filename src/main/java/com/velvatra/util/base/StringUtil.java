/*
 * An empty class, marked deprecated, that declares no fields or methods.
 */
package com.velvatra.util.base;

@Deprecated
public class StringUtil {
}
