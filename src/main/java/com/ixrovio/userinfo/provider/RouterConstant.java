/*
 * Declares an empty interface with no constants or methods.
 */
package com.ixrovio.userinfo.provider;

public interface RouterConstant {
}
