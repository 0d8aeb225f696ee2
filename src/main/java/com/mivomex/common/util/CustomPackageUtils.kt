/*
 * Declares a class with no members besides an empty companion object.
 */
package com.mivomex.common.util

class CustomPackageUtils {
    companion object
}
