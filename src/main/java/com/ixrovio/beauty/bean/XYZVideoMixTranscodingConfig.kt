/*
 * Holds the output size, the mixed users, the placeholder users and an optional viewport bitmap
 * for a video mix transcoding setup, and gives it value-style equality. The mixPlaceholder setter,
 * toString, hashCode and equals each first call PatchDispatcher with class id 12202 and their own
 * index. When the returned redirect reports isSupported, they return its result, or the setter
 * skips the assignment. Otherwise they run the local body between AppMethodBeat.i and
 * AppMethodBeat.o calls that carry the same number.
 */
package com.ixrovio.beauty.bean

import android.graphics.Bitmap

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class XYZVideoMixTranscodingConfig(
    val videoWidth: Int,
    val videoHeight: Int,
    val mixUsers: ArrayList<XYZMixUser>,
    mixPlaceholder: ArrayList<XYZMixUser>,
    val viewportBitmap: Bitmap?
) {
    /**
     * This is the only mutable property. When dispatch index 0 is supported, the new list is
     * dropped and the old one stays. Reassigning it changes both hashCode and equals for this
     * instance.
     */
    var mixPlaceholder = mixPlaceholder
        set(value) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any>(value),
                    this,
                    false,
                    12202,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(12940)
            field = value
            AppMethodBeat.o(12940)
        }



    override fun toString(): String {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12202, 2)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String
        } else {
            AppMethodBeat.i(12962)
            val text =
                "XYZVideoMixTranscodingConfig(videoWidth=" + this.videoWidth + ", videoHeight=" + this.videoHeight + ", mixUsers=" + this.mixUsers + ", mixPlaceholder=" + this.mixPlaceholder + ", viewportBitmap=" + this.viewportBitmap + ')'
            AppMethodBeat.o(12962)
            return text
        }
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12202, 3)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        } else {
            AppMethodBeat.i(12965)
            // Fields are combined in declaration order with multiplier 31, and a null bitmap adds
            // 0. For example, width 2, height 3, two empty lists (hash 1 each) and no bitmap give
            // 2*31+3=65, then 2016, then 62497, then 1937407.
            var result: Int = this.videoWidth
            result = result * 31 + this.videoHeight
            result = result * 31 + this.mixUsers.hashCode()
            result = result * 31 + this.mixPlaceholder.hashCode()
            val bitmap = this.viewportBitmap
            result = result * 31 + if (bitmap != null) bitmap.hashCode() else 0
            AppMethodBeat.o(12965)
            return result
        }
    }

    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(other), this, false, 12202, 4)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        } else {
            AppMethodBeat.i(12968)
            // The same reference falls through to true. Otherwise all five fields must match: the
            // lists compare element by element and the bitmap compares through equals.
            if (this !== other) {
                if (other !is XYZVideoMixTranscodingConfig ||
                    this.videoWidth != other.videoWidth ||
                    this.videoHeight != other.videoHeight ||
                    this.mixUsers != other.mixUsers ||
                    this.mixPlaceholder != other.mixPlaceholder ||
                    this.viewportBitmap != other.viewportBitmap
                ) {
                    // The trace is closed on the early-false path too, so each i call is paired
                    // with an o call.
                    AppMethodBeat.o(12968)
                    return false
                }
            }

            AppMethodBeat.o(12968)
            return true
        }
    }

    init {
        AppMethodBeat.i(12944)
        AppMethodBeat.o(12944)
    }
}
