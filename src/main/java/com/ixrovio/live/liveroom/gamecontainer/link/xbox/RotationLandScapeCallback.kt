/*
 * Wraps a no-argument lambda in a named function class; each invoke runs it once.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.xbox

class RotationLandScapeCallback(private val callBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        handleCallBack()
    }

    private fun handleCallBack() {
        callBack.invoke()
    }
}
