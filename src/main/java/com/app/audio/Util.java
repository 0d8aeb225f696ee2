/*
 * Declares an empty utility class with no fields or methods.
 */
package com.app.audio;

public class Util {
}
