/*
 * Holds a no-argument lambda as an object; each invokeCallback call runs it synchronously on the
 * calling thread.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import com.bx.soraka.trace.core.AppMethodBeat

/**
 *<pre>
 *  desc : 游戏回调方法代理
 *</pre>
 */
class FlappyBokeGameDelegate(private var callback: () -> Unit) {
    init {
        AppMethodBeat.i(5087);
        AppMethodBeat.o(5087);
    }

    fun invokeCallback() {
        AppMethodBeat.i(5086);
        callback.invoke()
        AppMethodBeat.o(5086);
    }
}
