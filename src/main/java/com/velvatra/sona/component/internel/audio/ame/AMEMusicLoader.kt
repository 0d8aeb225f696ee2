/*
 * Wraps TXCopyrightedMedia preloading and forwards the SDK's start, progress and completion
 * callbacks to an optional IAMEMusicLoaderCallback. The singleton keeps the id and bitrate of the
 * last preload it started, and cancelPreload uses that pair, so it targets only a load begun
 * through load. Failed completions also go to AMEMonitor, which reports those it classifies as
 * play errors.
 */
package com.velvatra.sona.component.internel.audio.ame

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.txcopyrightedmedia.ITXMusicPreloadCallback
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia

object AMEMusicLoader {
    /**
     * Stays empty until load starts a preload, and while it is empty cancelPreload does nothing.
     */
    private var currentMusicId = ""
    private var currentBitrateDefinition = ""
    fun cancelPreload(){
        AppMethodBeat.i(6974);
        if(!TextUtils.isEmpty(currentMusicId)) {
            TXCopyrightedMedia.instance().cancelPreloadMusic(currentMusicId, currentBitrateDefinition)
        }
        AppMethodBeat.o(6974);
    }

    fun load(
        musicId: String,
        bitrateDefinition: String,
        token: String,
        loaderCallback: IAMEMusicLoaderCallback?
    ) {
        AppMethodBeat.i(6972);
        // An already preloaded track reports success at once. It leaves the stored id unchanged
        // and starts no download, so no start or progress callbacks fire.
        if (TXCopyrightedMedia.instance().isMusicPreloaded(musicId, bitrateDefinition)) {
            loaderCallback?.onSuccess(musicId, bitrateDefinition)
        } else {
            currentMusicId = musicId
            currentBitrateDefinition = bitrateDefinition
            TXCopyrightedMedia.instance().preloadMusic(
                musicId, bitrateDefinition, token,
                object : ITXMusicPreloadCallback {
                    override fun onPreloadComplete(
                        musicId: String,
                        bitrateDefinition: String,
                        errorCode: Int,
                        errMsg: String?
                    ) {
                        AppMethodBeat.i(6969);
                        // Zero means success; any other code goes to onError with the SDK message,
                        // which may be null.
                        if (errorCode == 0) {
                            loaderCallback?.onSuccess(
                                musicId,
                                bitrateDefinition
                            )
                        } else {
                            loaderCallback?.onError(
                                musicId,
                                bitrateDefinition,
                                errorCode,
                                errMsg
                            )
                            // Reporting comes after onError, and a -2 code reaches the callback
                            // but is not reported.
                            if (AMEMonitor.isPlayError(errorCode)) {
                                AMEMonitor.reportPlayFail(errorCode, errMsg ?: "")
                            }
                        }
                        AppMethodBeat.o(6969);
                    }

                    override fun onPreloadProgress(
                        musicId: String,
                        bitrateDefinition: String,
                        progress: Float
                    ) {
                        AppMethodBeat.i(6968);
                        // The SDK's Float progress is passed through unchanged.
                        loaderCallback?.onProgress(
                            musicId,
                            bitrateDefinition,
                            progress
                        )
                        AppMethodBeat.o(6968);
                    }

                    override fun onPreloadStart(
                        musicId: String,
                        bitrateDefinition: String
                    ) {
                        AppMethodBeat.i(6967);
                        loaderCallback?.onStart(musicId, bitrateDefinition)
                        AppMethodBeat.o(6967);
                    }
                })
        }
        AppMethodBeat.o(6972);
    }
}
