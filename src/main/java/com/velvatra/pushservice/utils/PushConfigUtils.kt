/*
 * Holds TAG, the class's simple name, exposed to Java as a static field through @JvmField.
 */
package com.velvatra.pushservice.utils

object PushConfigUtils {

    @JvmField
    val TAG = PushConfigUtils::class.java.simpleName
}
