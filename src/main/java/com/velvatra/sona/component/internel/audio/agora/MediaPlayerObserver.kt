/*
 * Implements every IMediaPlayerObserver callback with an empty body, so a subclass overrides only
 * the events it needs. MixStream extends it with an anonymous object that handles metadata and
 * player state changes. Because each body is empty, calling super from an override, as MixStream's
 * onMetaData does, has no effect.
 */
package com.velvatra.sona.component.internel.audio.agora

import io.agora.mediaplayer.Constants
import io.agora.mediaplayer.IMediaPlayerObserver
import io.agora.mediaplayer.data.PlayerUpdatedInfo
import io.agora.mediaplayer.data.SrcInfo

open class MediaPlayerObserver : IMediaPlayerObserver {
    override fun onAgoraCDNTokenWillExpire() {

    }

    override fun onPlayerSrcInfoChanged(from: SrcInfo?, to: SrcInfo?) {
    }

    override fun onPlayerEvent(eventCode: Constants.MediaPlayerEvent?, elapsedTime: Long, message: String?) {
    }

    override fun onMetaData(type: Constants.MediaPlayerMetadataType, data: ByteArray?) {
    }

    override fun onPlayBufferUpdated(playCachedBuffer: Long) {
    }

    override fun onCompleted() {

    }

    override fun onAudioVolumeIndication(volume: Int) {
    }

    override fun onPositionChanged(position_ms: Long) {
    }

    override fun onPlayerInfoUpdated(info: PlayerUpdatedInfo?) {
    }

    override fun onPlayerStateChanged(state: Constants.MediaPlayerState?, error: Constants.MediaPlayerError?) {
    }

    override fun onPreloadEvent(src: String?, event: Constants.MediaPlayerPreloadEvent?) {
    }

}
