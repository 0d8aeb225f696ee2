/*
 * Declares an empty class with no members, so it provides no behavior.
 */
package com.velvatra.hermes.comm.utils;

public class FileUtils {
}
