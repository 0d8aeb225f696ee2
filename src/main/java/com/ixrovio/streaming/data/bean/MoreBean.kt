/*
 * Describes one entry in a "more" list, made of an icon int, optional text, a dot flag, an icon
 * URL and an optional drawable int, and carries it through a Parcel. Although it is a data class,
 * equals, hashCode and toString are overridden by hand over the same five fields, so a new field
 * must be added to all three and to both parcel methods. These methods first call
 * PatchDispatcher.dispatch and return its result when isSupported, otherwise wrapping their body
 * in AppMethodBeat.i/o calls that share one id.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *
 * @Description  更多
 */
data class MoreBean(
    var icon: Int,
    var text: String?,
    var showDot: Boolean = false,
    var iconUrl: String = "",
    var iconDrawable: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch; each return
     * path makes the matching AppMethodBeat.o call.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(
            arrayOf(other),
            this,
            false,
            831,
            4
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(58730)
        if (this === other) {
            AppMethodBeat.o(58730)
            return true
        }
        if (other !is MoreBean) {
            AppMethodBeat.o(58730)
            return false
        }

        if (icon != other.icon) {
            AppMethodBeat.o(58730)
            return false
        }
        if (text != other.text) {
            AppMethodBeat.o(58730)
            return false
        }
        if (showDot != other.showDot) {
            AppMethodBeat.o(58730)
            return false
        }
        if (iconUrl != other.iconUrl) {
            AppMethodBeat.o(58730)
            return false
        }
        // iconDrawable is an Int?, so two nulls match and non-null values compare by value.
        if (iconDrawable != other.iconDrawable) {
            AppMethodBeat.o(58730)
            return false
        }
        AppMethodBeat.o(58730)

        return true
    }

    /**
     * Folds the five fields by multiplying by 31: null text or iconDrawable adds 0, and showDot
     * adds 1 or 0. Example: icon 2, text null, showDot true, iconUrl "a" (hash 97) and
     * iconDrawable null give 62, 1923, 59710, then 1851010; larger values wrap around in Int.
     */
    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            831,
            3
        )
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(58728)
        var result1 = icon
        result1 =
            result1 * 31 + (text?.hashCode() ?: 0)

        result1 =
            result1 * 31 + (if (showDot) 1 else 0)
        result1 = result1 * 31 + iconUrl.hashCode()
        result1 =
            result1 * 31 + (iconDrawable?.hashCode() ?: 0)

        AppMethodBeat.o(58728)

        return result1
    }

    companion object CREATOR : Parcelable.Creator<MoreBean> {
        override fun createFromParcel(parcel: Parcel): MoreBean {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this,
                false,
                830,
                0
            )
            if (result.isSupported) {
                return result.result as MoreBean
            }
            AppMethodBeat.i(58642)
            // Arguments are read left to right in the order writeToParcel wrote them, and a
            // presence int decides whether a drawable int follows. iconUrl is asserted non-null
            // because the writer passes the non-null property.
            val bean = MoreBean(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                if (parcel.readInt() != 0) Integer.valueOf(parcel.readInt()) else null
            )
            AppMethodBeat.o(58642)

            return bean
        }

        override fun newArray(size: Int): Array<MoreBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            831,
            2
        )
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(58725)
        val str =
            "MoreBean(icon=$icon, text=$text, showDot=$showDot, iconUrl=$iconUrl, iconDrawable=$iconDrawable)"

        AppMethodBeat.o(58725)

        return str
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf(parcel, flags),
                this,
                false,
                831,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(58735)
        parcel.writeInt(icon)
        parcel.writeString(text)
        parcel.writeInt(if (showDot) 1 else 0)
        parcel.writeString(iconUrl)
        // The 1/0 marker lets the reader tell null apart from any real int, including 0.
        if (iconDrawable != null) {
            parcel.writeInt(1)
            // The !! is needed because iconDrawable is a mutable property, which Kotlin cannot
            // smart-cast after the null check.
            parcel.writeInt(iconDrawable!!)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(58735)
    }
}
