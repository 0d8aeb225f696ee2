/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrovio.utils;

public class AppAnalytic {

}
