/*
 * A no-op callback that ignores the Boolean success flag it receives.
 */
package com.velvatra.mercury.library.tunnel

object AckIgnoringCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
