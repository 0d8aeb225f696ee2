/*
 * Declares an empty public class with no fields or methods.
 */
package com.velvatra.fileupload.utils;

public class FileSourceUri {
}
