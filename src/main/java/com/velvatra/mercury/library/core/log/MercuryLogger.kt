/*
 * Sends Mercury log lines to LogUtil at error level under tag Mercury, prefixing instance messages
 * with that instance's identity hash.
 */
package com.velvatra.mercury.library.core.log

import com.velvatra.util.log.LogUtil

internal object MercuryLogger {

    fun log(instance: Any, type: Int, log: String) {
        LogUtil.e("Mercury", "Mercury@${System.identityHashCode(instance)}: $log")
    }

    fun logNetwork(message: String) {
        LogUtil.e("Mercury", "mercuryNetwork: $message")
    }
}
