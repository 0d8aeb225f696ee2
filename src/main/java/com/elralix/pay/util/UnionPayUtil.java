package com.elralix.pay.util;

/**
 * Declares a public class with no fields or methods.
 */
public class UnionPayUtil {
}
