/*
 * Describes one gift playback: player type, source url, an optional map of extra strings, and a
 * repeat count. Builder collects these through chainable setters, and build() turns them into a
 * PlayerConfig. The url is the only field without a default.
 */
package com.velvatra.giftplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.Serializable

/**
 * The fields are read-only vals. Java serialization of the config also requires the extraInfo map
 * instance to be serializable.
 */
open class PlayerConfig(@PlayerType
                   val playerType: Int, val url: String, val extraInfo: Map<String, String>? = null, val repeat: Int = 1) : Serializable {

    init {
        AppMethodBeat.i(47849)
        AppMethodBeat.o(47849)
    }

    class Builder(@PlayerType @JvmField val playerType: Int) {
        @JvmField
        var url: String? = null
        @JvmField
        var extraInfo: Map<String, String>? = null
        /**
         * The default of 1 equals RepeatType.DEFAULT. LOOP passes Int.MAX_VALUE.
         */
        @JvmField
        var repeat: Int = 1

        fun setUrl(url: String): Builder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 18620, 0)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(47833)
            this.url = url
            AppMethodBeat.o(47833)
            return this
        }


        fun setExtraInfo(extraInfo: Map<String, String>): Builder {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(extraInfo), this, false, 18620, 1)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(47835)
            this.extraInfo = extraInfo
            AppMethodBeat.o(47835)
            return this
        }


        /**
         * Unlike the other setters, this one skips PatchDispatcher and AppMethodBeat.
         */
        fun setRepeat(@RepeatType repeat: Int): Builder {
            this.repeat = repeat
            return this
        }


        /**
         * Copies the builder's current values, so later setter calls do not change configs that
         * were already built.
         */
        fun build(): PlayerConfig {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 18620, 2)
            if (result.isSupported) {
                return result.result as PlayerConfig
            }
            AppMethodBeat.i(47840)
            val str = this.url
            if (str != null) {
                val playerConfig = PlayerConfig(this.playerType, str, this.extraInfo,
                        this.repeat)
                AppMethodBeat.o(47840)
                return playerConfig
            }
            AppMethodBeat.o(47840)
            // Reached only when setUrl was never called, because url starts as null.
            throw NullPointerException()
        }
    }



}
