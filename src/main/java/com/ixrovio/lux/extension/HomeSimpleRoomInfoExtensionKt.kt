/*
 * Adds getCarryGiftPriceText to HomeSimpleRoomInfo, which reads price text from
 * liveRoomInfoVO.anchorCarryGiftInfoVO. The JvmName annotation fixes the Java class name that
 * callers use.
 */
@file:JvmName("HomeSimpleRoomInfoExtensionKt")

package com.ixrovio.lux.extension

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 主播连线价格展示，carryGiftPriceShowType：2 展示原价，3 只展示现价，其他不展示。
 */
fun HomeSimpleRoomInfo.getCarryGiftPriceText():String {
    // The receiver is the only dispatched argument, and null is passed as the instance.
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(this), null, true, 11657, 0)
    if (patchResult.isSupported) {
        return patchResult.result as String
    }
    AppMethodBeat.i(75936)
    val carryGiftPriceShowType = liveRoomInfoVO?.anchorCarryGiftInfoVO?.carryGiftPriceShowType
    // A null anywhere in the chain falls to else, and a null price under type 2 or 3 also becomes
    // "".
    val result:String = when(carryGiftPriceShowType){
        2-> {
            liveRoomInfoVO?.anchorCarryGiftInfoVO?.originalPrice ?: ""
        }
        3-> {
            liveRoomInfoVO?.anchorCarryGiftInfoVO?.discountPrice ?: ""
        }
        else -> {
            ""
        }
    }
    AppMethodBeat.o(75936)
    return result
}
