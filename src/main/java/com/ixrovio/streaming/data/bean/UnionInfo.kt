/*
 * Parcelable record of an audit flag plus an optional UnionItem list. Its hand-written toString,
 * hashCode and equals each handle both fields in the same order.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UnionInfo(
    val isInAudit: Boolean,
    val unionInfo: List<UnionItem>? = null
) : Parcelable {
    override fun toString(): String {
        AppMethodBeat.i(64140);
        var result = "UnionInfo(isInAudit=$isInAudit, unionInfo=$unionInfo)";
        AppMethodBeat.o(64140);
        return result;
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(64142);
        // Worked example: isInAudit true with a null list gives 1 * 31 + 0 = 31, and false with a
        // null list gives 0.
        var result = if (isInAudit) 1 else 0;
        result = result * 31 + (unionInfo?.hashCode() ?: 0);
        AppMethodBeat.o(64142);
        return result;
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(64145);
        if (this === other) {
            AppMethodBeat.o(64145);
            return true;
        };
        if (other !is UnionInfo) {
            AppMethodBeat.o(64145);
            return false;
        };
        if (isInAudit != other.isInAudit) {
            AppMethodBeat.o(64145);
            return false;
        };
        // The list defaults to null, and this comparison is structural, so equal item sequences
        // match while null and an empty list do not.
        if (unionInfo != other.unionInfo) {
            AppMethodBeat.o(64145);
            return false;
        };
        AppMethodBeat.o(64145);
        return true;
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0;
    }
}
