/*
 * A source-retained annotation for repeat counts: DEFAULT is 1, matching PlayerConfig's default,
 * and LOOP is Int.MAX_VALUE.
 */
package com.velvatra.giftplayer

import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class RepeatType {

    companion object {
        const val DEFAULT: Int = 1
        const val LOOP: Int = Int.MAX_VALUE

        init {
            AppMethodBeat.i(48266)
            AppMethodBeat.o(48266)
        }
    }
}
