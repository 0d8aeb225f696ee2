/*
 * Invoking this callback passes the softly referenced object to HostMemUtil.releaseInner with its
 * tag, or passes null if that reference has been cleared.
 */
package com.mivomex.common.util.fix

import java.lang.ref.SoftReference

private class RegisterInnerCallback(val referTag: String, val weakRefer: SoftReference<*>) :
    () -> Unit {
    override fun invoke() {
        HostMemUtil.releaseInner(referTag, weakRefer.get())
    }
}
