/*
 * Returns nullable results, and the list may itself hold null entries.
 */
package com.velvatra.sona.component.internel.audio

import com.velvatra.sona.component.audio.AudioStream

/**
 * 按流 id 查找房间里的远端流，或列出全部流（远端在前，本地流在后）
 */
interface IStreamFinder {

    fun findRemoteStream(streamId: String?): AudioStream?

    fun getAllStreams(): List<AudioStream?>?
}
