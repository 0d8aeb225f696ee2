/*
 * Caches the type ids of LiveType.VIDEO_LIVE and LiveType.AUDIO_LIVE when the object is
 * initialized. videoLiveTypeIdAlt always equals videoLiveTypeId, because both read VIDEO_LIVE.
 */
package com.ixrovio.streaming.room.previewcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType

object PushStmLiveType {

    val videoLiveTypeId: Int

    val videoLiveTypeIdAlt: Int

    val audioLiveTypeId: Int

    init {
        AppMethodBeat.i(95571)
        videoLiveTypeId = LiveType.VIDEO_LIVE.typeId
        videoLiveTypeIdAlt = LiveType.VIDEO_LIVE.typeId
        audioLiveTypeId = LiveType.AUDIO_LIVE.typeId
        AppMethodBeat.o(95571)
    }

}
