/*
 * Carries three nullable Ints, state, point and forwardIndex, as a Parcelable value object.
 * Because writeInt takes a plain int, writeToParcel emits each field as a flag followed, when
 * present, by its value. The companion's CREATOR reverses this in the same field order. copy,
 * equals, hashCode, toString and the component functions treat the three fields as a value type
 * would. Traced bodies open with AppMethodBeat.i and close with AppMethodBeat.o using the same
 * number on every return path.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

// Each method first offers the call to PatchDispatcher so that a hotfix patch can take it over.
class RiskMapData(var state: Int?, var point: Int?, var forwardIndex: Int?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RiskMapData>

        init {
            AppMethodBeat.i(62303)
            CREATOR = Creator()
            AppMethodBeat.o(62303)
        }
    }

    class Creator : Parcelable.Creator<RiskMapData> {
        override fun createFromParcel(parcel: Parcel): RiskMapData {
            // When the dispatch reports isSupported, its result is returned and the parcel is not
            // read here.
            val patchResult: PatchResult = PatchDispatcher.dispatch(
                    arrayOf(parcel),
                    this,
                    false,
                    896,
                    0
            )
            if (patchResult.isSupported) {
                return (patchResult.result as RiskMapData)
            }
            // Arguments evaluate left to right, so the three flag-and-value reads consume state,
            // point and forwardIndex in write order. Any nonzero flag counts as present, not only
            // 1.
            AppMethodBeat.i(62265)
            // Each nullable Int is stored as a presence flag followed by the value.
            val data = RiskMapData(
                    with(parcel) { if (readInt() != 0) readInt() else null },
                    with(parcel) { if (readInt() != 0) readInt() else null },
                    with(parcel) { if (readInt() != 0) readInt() else null }
            )
            AppMethodBeat.o(62265)
            return data
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<RiskMapData?>(size)
    }

    /**
     * The component functions allow val (state, point, index) = data.
     */
    operator fun component1(): Int? = state

    operator fun component2(): Int? = point

    operator fun component3(): Int? = forwardIndex

    /**
     * Defaults keep the current values. Passing null explicitly, as in copy(point = null), sets
     * that field to null in the copy rather than keeping it.
     */
    fun copy(
            state: Int? = this.state,
            point: Int? = this.point,
            forwardIndex: Int? = this.forwardIndex
    ): RiskMapData {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOf(state, point, forwardIndex),
                this,
                false,
                897,
                0
        )
        if (patchResult.isSupported) {
            return (patchResult.result as RiskMapData)
        }
        AppMethodBeat.i(62286)
        val data = RiskMapData(state, point, forwardIndex)
        AppMethodBeat.o(62286)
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
                897,
                3
        )
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        }
        AppMethodBeat.i(62296)
        // Same reference is equal at once, and null or another type is unequal. Otherwise all
        // three fields must match, and null matches only null.
        if (this !== other) {
            if (other !is RiskMapData) {
                AppMethodBeat.o(62296)
                return false
            }
            if (state != other.state) {
                AppMethodBeat.o(62296)
                return false
            }
            if (point != other.point) {
                AppMethodBeat.o(62296)
                return false
            }
            if (forwardIndex != other.forwardIndex) {
                AppMethodBeat.o(62296)
                return false
            }
        }
        AppMethodBeat.o(62296)
        return true
    }


    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                897,
                2
        )
        if (patchResult.isSupported) {
            return (patchResult.result as Int)
        }
        AppMethodBeat.i(62294)
        // An Int hashes to its own value and null to 0. For state=1, point=2, forwardIndex=3 the
        // result is 1, then 31*1+2=33, then 31*33+3=1026. All-null and all-zero both give 0.
        var result = state?.hashCode() ?: 0
        result = 31 * result + (point?.hashCode() ?: 0)
        result = 31 * result + (forwardIndex?.hashCode() ?: 0)
        AppMethodBeat.o(62294)
        return result
    }


    override fun toString(): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                897,
                1
        )
        if (patchResult.isSupported) {
            return ((patchResult.result as String))
        }
        AppMethodBeat.i(62291)
        val text = "RiskMapData(state=$state, point=$point, forwardIndex=$forwardIndex)"
        AppMethodBeat.o(62291)
        return text
    }


    /**
     * When the dispatch reports isSupported, nothing is written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                        arrayOf(
                                parcel,
                                flags
                        ),
                        this,
                        false,
                        897,
                        4
                ).isSupported) {
            return
        }
        AppMethodBeat.i(62300)
        // For state=5, point=null, forwardIndex=7 this writes the ints 1,5,0,1,7. The reader takes
        // 1 then 5, sees 0 and yields null without reading a value, then takes 1 then 7. A field
        // uses one int when null and two when set.
        with(parcel) {
            // let runs only for a non-null field and returns Unit, which is non-null, so the ?:
            // branch writes the 0 flag only when the field is null.
            state?.let { parcel.writeInt(1);writeInt(it) } ?: parcel.writeInt(0)
            point?.let { parcel.writeInt(1);writeInt(it) } ?: parcel.writeInt(0)
            forwardIndex?.let { parcel.writeInt(1);writeInt(it) } ?: parcel.writeInt(0)
        }
        AppMethodBeat.o(62300)
    }


}
