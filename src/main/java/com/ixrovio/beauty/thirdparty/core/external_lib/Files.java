/*
 * Declares a final class with no members.
 */
package com.ixrovio.beauty.thirdparty.core.external_lib;

public final class Files {
}
