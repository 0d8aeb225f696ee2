/*
 * A no-argument callback whose invocation does nothing.
 */
package com.ixrovio.moments.funlist

object MomentsItemChildClickAction : () -> Unit {
    override fun invoke() {
        // Intentionally empty.
    }
}
