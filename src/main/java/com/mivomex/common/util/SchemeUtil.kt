/*
 * Declares an empty class with only an empty companion object.
 */
package com.mivomex.common.util

class SchemeUtil {

    companion object {
    }

}
