/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.yalantis.ucrop.task;

public class UriCovertUtils {
}
