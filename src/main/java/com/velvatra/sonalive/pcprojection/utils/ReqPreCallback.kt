/*
 * A singleton Boolean-to-Unit function whose invoke ignores its argument.
 */
package com.velvatra.sonalive.pcprojection.utils

object ReqPreCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {

    }
}
