/*
 * Declares an empty interface with no constants or methods.
 */
package com.ixrovio.baselive.im.msg;

public interface LiveExtensionKeys {
}
