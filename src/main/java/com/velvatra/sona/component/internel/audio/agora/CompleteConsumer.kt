/*
 * An RxJava Consumer that runs the optional onComplete callback when given Unit from a finished
 * step; with no callback set, accept does nothing.
 */
package com.velvatra.sona.component.internel.audio.agora

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

/**
 * 文件复制完毕，用于播放静音文件
 */
private class CompleteConsumer : Consumer<Unit> {
    var onComplete: (() -> Unit)? = null

    override fun accept(t: Unit) {
        AppMethodBeat.i(6350);
        onCopied(t)
        AppMethodBeat.o(6350);
    }

    private fun onCopied(t: Unit) {
        AppMethodBeat.i(6351);
        onComplete?.invoke()
        AppMethodBeat.o(6351);
    }
}
