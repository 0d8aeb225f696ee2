package com.ixrovio.streaming.room.previewcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType

object PushStmType {

    /**
     * These start as -1 and 3 but are vars and can be reassigned. The two ids below are fixed at
     * first use.
     */
    var defaultType: Int

    var fallbackType: Int

    val videoLiveTypeId: Int

    val audioLiveTypeId: Int


    init {
        AppMethodBeat.i(95578)
        defaultType = -1
        fallbackType = 3
        videoLiveTypeId = LiveType.VIDEO_LIVE.typeId
        audioLiveTypeId = LiveType.AUDIO_LIVE.typeId
        AppMethodBeat.o(95578)
    }


}
