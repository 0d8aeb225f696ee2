/*
 * Chooses which TRTC link class to build from the business type in the link data, so callers get
 * an ILink without knowing the concrete class.
 */
package com.velvatra.sonavideoplayer.link.audio

import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.sonavideoplayer.link.audio.trtc.TRTCAudioLink
import com.velvatra.sonavideoplayer.link.audio.trtc.TRTCMultiAudioLink
import com.velvatra.sonavideoplayer.link.audio.trtc.TRTCMultiGameAudioLink

object RTCAudioLinkFactory {
    fun createLink(data: LinkContentData): ILink {
        // Matching is exact string comparison; for example "BARRIER_PK" yields TRTCMultiAudioLink.
        return when (data.bizType) {
            "XXQ_VOICE_LINK_VOICE" -> {
                TRTCAudioLink(data)
            }
            "MULTI_LINK_FOUR",
            "MULTI_LINK_NINE",
            "BARRIER_PK" -> {
                TRTCMultiAudioLink(data)
            }
            "SUD_MULTI_LINK" ->{
                TRTCMultiGameAudioLink(data)
            }

            else -> {
                // Any unknown or new biz type falls back to the single audio link.
                TRTCAudioLink(data)
            }
        }
    }
}
