/*
 * Parcelable wrapper holding exactly one non-null UnionInfo under the property UNION. Equality and
 * hashing delegate entirely to that inner object, and each method brackets its body with paired
 * AppMethodBeat calls.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UnionExt(
    val UNION: UnionInfo
) : Parcelable {
    override fun toString(): String {
        AppMethodBeat.i(64110);
        var result = "UnionExt(UNION=$UNION)";
        AppMethodBeat.o(64110);
        return result;
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(64112);
        var result = UNION.hashCode();
        AppMethodBeat.o(64112);
        return result;
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(64114);
        if (this === other) {
            AppMethodBeat.o(64114);
            return true;
        };
        if (other !is UnionExt) {
            AppMethodBeat.o(64114);
            return false;
        };
        if (UNION != other.UNION) {
            AppMethodBeat.o(64114);
            return false;
        };
        AppMethodBeat.o(64114);
        return true;
    }

    /**
     * Returning 0 tells the Parcelable framework that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0;
    }
}
