/*
 * A source-retained annotation for Int player types: VAP is 0 and YPP is 1, the values applyConfig
 * switches on.
 */
package com.velvatra.giftplayer

import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class PlayerType {

    companion object {
        const val VAP: Int = 0
        const val YPP: Int = 1

        init {
            AppMethodBeat.i(47857)
            AppMethodBeat.o(47857)
        }
    }
}
