/*
 * Maps a PushStmType value to a small integer code, with one mapping for normal rooms and one for
 * round rooms. Both first let the patch dispatcher answer and return its result when it reports
 * support.
 */
package com.ixrovio.streaming.room.previewcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

object KindChangeUtils {

    init {
        AppMethodBeat.i(95560)
        AppMethodBeat.o(95560)
    }

    /**
     * 将推流类型映射为类型值
     */
    fun mapPushType(pushType: Int): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(pushType), this, false, 2527, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(95554)
        // Example: audio live gives 4, and any unlisted value falls back to 3, the same as video
        // live. If two PushStmType values are equal, the first matching branch wins.
        val result = when (pushType) {
            PushStmType.defaultType -> 1

            PushStmType.fallbackType -> 2

            PushStmType.videoLiveTypeId -> 3

            PushStmType.audioLiveTypeId -> 4

            else -> 3
        }
        AppMethodBeat.o(95554)
        return result
    }


    /**
     * 将推流类型映射为类型值，视频类型在 isRoundRoom 时返回 0
     */
    fun mapRoundPushType(pushType: Int, isRoundRoom: Boolean): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(pushType, isRoundRoom),
            this,
            false,
            2527,
            1
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(95556)
        val result = when (pushType) {
            PushStmType.defaultType -> 0

            PushStmType.fallbackType -> 1

            // In a round room, video live gives 0, the same code as defaultType. Outside a round
            // room it gives 2, which is also the fallback for unknown types.
            PushStmType.videoLiveTypeId -> if (isRoundRoom) 0 else 2

            PushStmType.audioLiveTypeId -> 3

            else -> 2
        }
        AppMethodBeat.o(95556)
        return result
    }
}
