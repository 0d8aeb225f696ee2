/*
 * Wraps a single nullable liveRoomId string as a Parcelable value object. writeToParcel writes the
 * string, and the companion's CREATOR reads it back into a new instance, so a parcel round trip
 * keeps the value, null included. copy, equals, hashCode, toString and component1 act on that one
 * field. Traced bodies sit between AppMethodBeat.i and AppMethodBeat.o calls that share a number,
 * and every early return calls o first.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

// Each method first offers the call to PatchDispatcher so that a hotfix patch can take it over.
class RiskConfigData(var liveRoomId: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RiskConfigData>

        /**
         * CREATOR is assigned once, when the companion object is first initialized.
         */
        init {
            AppMethodBeat.i(62252)
            CREATOR = Creator()
            AppMethodBeat.o(62252)
        }
    }

    class Creator : Parcelable.Creator<RiskConfigData> {
        override fun createFromParcel(parcel: Parcel): RiskConfigData {
            // A supported dispatch result replaces the read entirely. Otherwise a single
            // readString restores liveRoomId.
            val patchResult: PatchResult = PatchDispatcher.dispatch(
                    arrayOf(parcel),
                    this,
                    false,
                    894,
                    0
            )
            if (patchResult.isSupported) {
                return (patchResult.result as RiskConfigData)
            }
            AppMethodBeat.i(62230)
            // readString yields null where writeToParcel wrote null, so a missing room id survives
            // the round trip as null.
            val data = RiskConfigData(
                    parcel.readString()
            )
            AppMethodBeat.o(62230)
            return data
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int)= arrayOfNulls<RiskConfigData?>(size)
    }

    /**
     * Allows destructuring, as in val (roomId) = config.
     */
    operator fun component1(): String? = liveRoomId

    /**
     * With no argument, copy returns a new instance with the same liveRoomId. copy(liveRoomId =
     * null) clears the id in the copy only.
     */
    fun copy(liveRoomId: String? = this.liveRoomId): RiskConfigData {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOf(liveRoomId),
                this,
                false,
                895,
                0
        )
        if (patchResult.isSupported) {
            return (patchResult.result as RiskConfigData)
        }
        AppMethodBeat.i(62236)
        val data = RiskConfigData(liveRoomId)
        AppMethodBeat.o(62236)
        return data
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOf(other),
                this,
                false,
                895,
                3
        )
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        }
        AppMethodBeat.i(62246)
        // The same reference is equal at once, and null or another type is unequal. Otherwise only
        // liveRoomId decides, and two null ids are equal.
        if (this !== other) {
            if (other !is RiskConfigData) {
                AppMethodBeat.o(62246)
                return false
            }
            if (liveRoomId != other.liveRoomId) {
                AppMethodBeat.o(62246)
                return false
            }
        }
        AppMethodBeat.o(62246)
        return true
    }


    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                895,
                2
        )
        if (patchResult.isSupported) {
            return (patchResult.result as Int)
        }
        AppMethodBeat.i(62242)
        // The hash is the string's own hash, or 0 when the id is null, so equal room ids always
        // hash alike.
        val result = liveRoomId?.hashCode() ?: 0
        AppMethodBeat.o(62242)
        return result
    }


    override fun toString(): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                895,
                1
        )
        if (patchResult.isSupported) {
            return ((patchResult.result as String))
        }
        AppMethodBeat.i(62240)
        val text = "RiskConfigData(liveRoomId=$liveRoomId)"
        AppMethodBeat.o(62240)
        return text
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                        arrayOf(
                                parcel,
                                flags
                        ),
                        this,
                        false,
                        895,
                        4
                ).isSupported) {
            return
        }
        AppMethodBeat.i(62249)
        // This one string is the whole parcel form, matching the single readString in Creator.
        with(parcel) {
            writeString(liveRoomId)
        }
        AppMethodBeat.o(62249)
    }
}
