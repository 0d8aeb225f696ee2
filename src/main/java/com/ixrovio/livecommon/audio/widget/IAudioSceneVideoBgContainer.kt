package com.ixrovio.livecommon.audio.widget

import com.ixrovio.baselive.data.bean.VoiceSceneDownLoadItem

/**
 * Contract for a video background container that sets or switches scene resources and controls
 * playback through pause, resume, stop and release.
 */
interface IAudioSceneVideoBgContainer {
    fun setBackgroundResource(normalRes: VoiceSceneDownLoadItem?)

    fun stop()

    fun release()

    fun isPlaying(): Boolean

    fun switchResource(resConfig: VoiceSceneDownLoadItem, normalRes: VoiceSceneDownLoadItem)

    fun pause()

    fun resume()
}
