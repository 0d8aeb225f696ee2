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

    /**
     * The same object, for callers that use the instance forms.
     */
    @get:JvmName("instanceValue")
    val instance: PushStmType
        get() = this

    fun getInstance(): PushStmType = this

    /**
     * Push types compared with RoomData.nowPushType: camera is video live, screen is the fallback
     * type, audio is audio live.
     */
    val CAMERA: Int
        get() = videoLiveTypeId

    val SCREEN: Int
        get() = fallbackType

    val AUDIO: Int
        get() = audioLiveTypeId

    /**
     * TV live goes out on the video tab, so it pushes as video live.
     */
    fun tvLiveType(): Int = videoLiveTypeId

    @JvmName("defaultTypeValue")
    fun getDefaultType(): Int = defaultType

    @JvmName("fallbackTypeValue")
    fun getFallbackType(): Int = fallbackType

    @JvmName("videoLiveTypeIdValue")
    fun getVideoLiveTypeId(): Int = videoLiveTypeId

    @JvmName("audioLiveTypeIdValue")
    fun getAudioLiveTypeId(): Int = audioLiveTypeId

}
