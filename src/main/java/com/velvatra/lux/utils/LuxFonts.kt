/*
 * Enum of bundled fonts in which each constant overrides valueOf to say where its font lives. LUX
 * gives an asset path string and the other constants give font resource ids from R.font. The
 * abstract return type is Any, so a caller gets a String for LUX and an Int for the rest and has
 * to tell them apart before loading. Apart from LUX and GILROY_REGULAR, each constant brackets its
 * lookup in a matched AppMethodBeat entry and exit pair.
 */
package com.velvatra.lux.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.R

enum class LuxFonts {

    LUX {
        // LUX is the only constant that returns a path string, and it makes no dispatcher call.
        override fun valueOf() = "fonts/luxiconfont.ttf"
    },

    GILROY_BOLD {
        override fun valueOf(): Int {
            val result = PatchDispatcher.dispatch(
                arrayOf(), this, false, 16627, 0
            )
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(69469)
            val fontResource = R.font.gilroy_bold
            AppMethodBeat.o(69469)
            return fontResource
        }
    },

    GILROY_EXTRA_BOLD_ITALIC {
        override fun valueOf(): Int {
            val result = PatchDispatcher.dispatch(
                arrayOf(), this, false, 16628, 0
            )
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(69479)

            // apply returns the resource id unchanged; it only runs the trace exit before the
            // value is returned.
            val fontResource = R.font.gilroy_extra_bold_italic.apply {
                AppMethodBeat.o(69479)
            }
            return fontResource
        }
    },

    GILROY_MEDIUM {
        override fun valueOf(): Int {

            val result = PatchDispatcher.dispatch(
                arrayOf(), this, false, 16629, 0
            )
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(69488)

            val fontResource = R.font.gilroy_medium.apply {
                AppMethodBeat.o(69488)
            }
            return fontResource
        }
    },

    GILROY_REGULAR {
        override fun valueOf(): Int {
            val result = PatchDispatcher.dispatch(
                arrayOf(), this, false, 16630, 0
            )
            // Unlike the other resource constants, this one makes no AppMethodBeat calls around
            // its result.
            return if (result.isSupported) {
                result.result as Int
            } else R.font.gilroy_regular
        }
    },

    DIN_ALTERNATE_BOLD {
        override fun valueOf(): Int {
            val result = PatchDispatcher.dispatch(
                arrayOf(), this, false, 16626, 0
            )
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(69446)

            val fontResource = R.font.lux_din_alternate_bold.apply {
                AppMethodBeat.o(69446)
            }
            return fontResource
        }
    };

    /**
     * Any lets LUX return a String while the other constants narrow the type to Int. Having no
     * parameters, this valueOf is a separate overload from the enum's generated valueOf(String).
     */
    abstract fun valueOf(): Any

}
