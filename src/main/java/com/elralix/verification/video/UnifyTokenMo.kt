/*
 * Mutable Serializable token holder whose companion object exposes one shared empty instance.
 */
package com.elralix.verification.video

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class UnifyTokenMo : Serializable {
    var unifyToken: String? = null
    var businessType: String? = null
    var fileType: Int = 0
    var prefix: String? = null
    var host: String? = null

    companion object {
        private val EMPTY = UnifyTokenMo()
        /**
         * Every read returns the same EMPTY object, so setting its fields changes what all later
         * callers of empty see.
         */
        val empty: UnifyTokenMo
            get() {
                AppMethodBeat.i(22827)
                val tokenMo = EMPTY
                AppMethodBeat.o(22827)
                return tokenMo
            }
    }
}
