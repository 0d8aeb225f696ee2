/*
 * A function object that starts looping playback of filePath through internalPlay, skipping the
 * asset copy that startPlay does.
 */
package com.velvatra.sona.component.internel.audio.agora

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 启动播放器
 */
private class StartPlayLambda(private val player: AgoraPCMPlayer, private val filePath: String) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(6361);
        AppMethodBeat.i(6362);
        player.internalPlay(filePath)
        AppMethodBeat.o(6362);
        AppMethodBeat.o(6361);
    }
}
