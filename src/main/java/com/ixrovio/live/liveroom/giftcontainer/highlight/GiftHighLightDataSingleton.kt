/*
 * Creates one shared object on first access to instance, under a lock, whose mutable lastValue
 * every caller reads and writes in common.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 高亮礼物单例
 */
class GiftHighLightDataSingleton private constructor() {

    /**
     * Starts at 0 and keeps whatever any caller last stored, because there is only the single
     * instance.
     */
    var lastValue: Long = 0

    companion object {
        //懒汉式
        val instance: GiftHighLightDataSingleton by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(100757)
            val giftHighLightDataSingleton = GiftHighLightDataSingleton()
            AppMethodBeat.o(100757)
            giftHighLightDataSingleton
        }
    }

}
