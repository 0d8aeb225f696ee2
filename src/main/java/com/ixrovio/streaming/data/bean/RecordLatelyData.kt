/*
 * Holds three nullable strings, picUrl, updateTime and content, as a Parcelable value object.
 * writeToParcel writes the three strings in field order, and the companion's CREATOR rebuilds an
 * object by reading them back in that same order, so the two must change together. copy, equals,
 * hashCode, toString and the component functions give value-style behaviour over the same three
 * fields. Traced bodies open with AppMethodBeat.i and call AppMethodBeat.o with the same number on
 * every return path.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

// Each method first offers the call to PatchDispatcher so that a hotfix patch can take it over.
class RecordLatelyData(var picUrl: String?, var updateTime: String?, var content: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordLatelyData>

        /**
         * The init block assigns CREATOR once, when the companion object is first initialized.
         */
        init {
            AppMethodBeat.i(62223)
            CREATOR = Creator()
            AppMethodBeat.o(62223)
        }
    }

    class Creator : Parcelable.Creator<RecordLatelyData> {
        override fun createFromParcel(parcel: Parcel): RecordLatelyData {
            // The parcel is the only dispatch argument. When isSupported is set, the result is
            // cast and returned, and nothing is read from the parcel here.
            val patchResult: PatchResult = PatchDispatcher.dispatch(
                    arrayOf(parcel),
                    this,
                    false,
                    892,
                    0
            )
            if (patchResult.isSupported) {
                return (patchResult.result as RecordLatelyData)
            }
            AppMethodBeat.i(62192)
            // Kotlin evaluates constructor arguments left to right, so the three readString calls
            // consume picUrl, updateTime and content in the order writeToParcel wrote them. A null
            // written by writeString reads back as null.
            val data = RecordLatelyData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
            AppMethodBeat.o(62192)
            return data
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires for typed arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<RecordLatelyData?>(size)
    }

    /**
     * The componentN functions let callers destructure, as in val (url, time, text) = data.
     */
    operator fun component1(): String? = picUrl

    operator fun component2(): String? = updateTime

    operator fun component3(): String? = content

    /**
     * Each parameter defaults to the current field, so copy(content = "x") keeps picUrl and
     * updateTime and changes only content. The receiver itself is left unchanged.
     */
    fun copy(
            picUrl: String? = this.picUrl,
            updateTime: String? = this.updateTime,
            content: String? = this.content
    ): RecordLatelyData {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOf(picUrl, updateTime, content),
                this,
                false,
                893,
                0
        )
        if (patchResult.isSupported) {
            return (patchResult.result as RecordLatelyData)
        }
        AppMethodBeat.i(62205)
        val data = RecordLatelyData(picUrl, updateTime, content)
        AppMethodBeat.o(62205)
        return data
    }

    /**
     * Zero means the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOf(other),
                this,
                false,
                893,
                3
        )
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        }
        AppMethodBeat.i(62215)
        // A reference to itself is equal without comparing fields. Null or any other type fails
        // the type check and returns false. Kotlin's != on String? is null-safe, so two null
        // fields count as equal.
        if (this !== other) {
            if (other !is RecordLatelyData) {
                AppMethodBeat.o(62215)
                return false
            }
            if (picUrl != other.picUrl) {
                AppMethodBeat.o(62215)
                return false
            }
            if (updateTime != other.updateTime) {
                AppMethodBeat.o(62215)
                return false
            }
            if (content != other.content) {
                AppMethodBeat.o(62215)
                return false
            }
        }
        AppMethodBeat.o(62215)
        return true
    }


    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                893,
                2
        )
        if (patchResult.isSupported) {
            return (patchResult.result as Int)
        }
        AppMethodBeat.i(62212)
        // A null field contributes 0, and each step multiplies by 31, with Int overflow wrapping.
        // For example, picUrl "a" (hash 97) with the other two null gives 97*31*31 = 93217.
        // Objects equal under equals get equal hashes, since both methods use the same three
        // fields.
        var result = picUrl?.hashCode() ?: 0
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        AppMethodBeat.o(62212)
        return result
    }


    override fun toString(): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                893,
                1
        )
        if (patchResult.isSupported) {
            return ((patchResult.result as String))
        }
        AppMethodBeat.i(62209)
        val text = "RecordLatelyData(picUrl=$picUrl, updateTime=$updateTime, content=$content)"
        AppMethodBeat.o(62209)
        return text
    }


    /**
     * When the dispatch reports isSupported, the method returns before writing anything here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                        arrayOf(
                                parcel,
                                flags
                        ),
                        this,
                        false,
                        893,
                        4
                ).isSupported) {
            return
        }
        AppMethodBeat.i(62220)
        // The write order must match the read order in Creator.createFromParcel, so a new field
        // has to go at the same position in both.
        with(parcel) {
            writeString(picUrl)
            writeString(updateTime)
            writeString(content)
        }
        AppMethodBeat.o(62220)
    }
}
