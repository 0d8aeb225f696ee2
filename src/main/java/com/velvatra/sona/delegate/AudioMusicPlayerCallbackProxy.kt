/*
 * Passes each music player callback on unchanged to whichever observer is set, bracketing every
 * call with an AppMethodBeat.i/o pair that uses the same number. The observer is assigned from
 * outside after construction. Until then, or once it is set to null, each callback is dropped by
 * the safe call. No other state is kept, so events reach the observer in the order the player
 * raises them and nothing is buffered.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.AudioMusicPlayerExtensionResponse
import com.velvatra.sona.component.audio.AudioMusicPlayerExtensionType
import com.velvatra.sona.component.audio.AudioMusicPlayerLoadResult
import com.velvatra.sona.component.audio.IAudioMusicPlayerCallback
import com.velvatra.sona.plugin.observer.AudioMusicPlayerObserver

/**
 * 音乐播放回调的代理类
 */
class AudioMusicPlayerCallbackProxy : IAudioMusicPlayerCallback {
    /**
     * Read afresh on every callback, so replacing it redirects later events at once; earlier
     * events are not replayed to the new observer.
     */
    var observer: AudioMusicPlayerObserver? = null

    override fun onLoadFailed(musicId: String, errorCode: Int) {
        AppMethodBeat.i(91237);
        observer?.onLoadFailed(musicId, errorCode)
        AppMethodBeat.o(91237);
    }

    /**
     * The Float progress goes through exactly as the player reports it, with no range check or
     * scaling here.
     */
    override fun onLoadProgress(musicId: String, progress: Float) {
        AppMethodBeat.i(91238);
        observer?.onLoadProgress(musicId, progress)
        AppMethodBeat.o(91238);
    }

    override fun onPlayError(errorCode: Int) {
        AppMethodBeat.i(91243);
        observer?.onPlayError(errorCode)
        AppMethodBeat.o(91243);
    }

    override fun onLoadSuccess(musicId: String) {
        AppMethodBeat.i(91236);
        observer?.onLoadSuccess(musicId)
        AppMethodBeat.o(91236);
    }

    override fun onStop() {
        AppMethodBeat.i(91242);
        observer?.onStop()
        AppMethodBeat.o(91242);
    }

    override fun onPlayStart() {
        AppMethodBeat.i(91239);
        observer?.onPlayStart()
        AppMethodBeat.o(91239);
    }

    override fun onLoadStart(musicId: String) {
        AppMethodBeat.i(91235);
        observer?.onLoadStart(musicId)
        AppMethodBeat.o(91235);
    }

    override fun onPlayComplete() {
        AppMethodBeat.i(91244);
        observer?.onPlayComplete()
        AppMethodBeat.o(91244);
    }

    /**
     * The load result and its error code are passed together in one call, so the observer gets
     * them as a single outcome.
     */
    override fun onLoadResult(loadResult: AudioMusicPlayerLoadResult, errorCode: Int) {
        AppMethodBeat.i(91247);
        observer?.onLoadResult(loadResult, errorCode)
        AppMethodBeat.o(91247);
    }

    override fun onLyricsResult(lyrics: String, errorCode: Int) {
        AppMethodBeat.i(91246);
        observer?.onLyricsResult(lyrics, errorCode)
        AppMethodBeat.o(91246);
    }

    /**
     * Playback progress arrives as a Long and is passed without any conversion.
     */
    override fun onPlayProgress(progress: Long) {
        AppMethodBeat.i(91245);
        observer?.onPlayProgress(progress)
        AppMethodBeat.o(91245);
    }

    /**
     * The extension type and its response are forwarded as a pair, and matching them up is left to
     * the observer.
     */
    override fun onExtensionResponse(
        extensionType: AudioMusicPlayerExtensionType,
        extensionResponse: AudioMusicPlayerExtensionResponse
    ) {
        AppMethodBeat.i(91248);
        observer?.onExtensionResponse(extensionType, extensionResponse)
        AppMethodBeat.o(91248);
    }

    override fun onPause() {
        AppMethodBeat.i(91240);
        observer?.onPause()
        AppMethodBeat.o(91240);
    }

    override fun onResume() {
        AppMethodBeat.i(91241);
        observer?.onResume()
        AppMethodBeat.o(91241);
    }
}
