/*
 * Parcelable flow-step payload extending FlowStepData with an optional UnionItem list and three
 * strings that default to empty. It overrides the data-class members by hand, and toString,
 * hashCode and equals all visit the fields in the same order.
 */
package com.ixrovio.streaming.data.bean

import com.bx.soraka.trace.core.AppMethodBeat

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UnionData(
    var unionList: List<UnionItem>? = null,
    var tips: String = "",
    var subTitle: String = "",
    var applyScheme: String = ""
) : FlowStepData() {
    override fun toString(): String {
        AppMethodBeat.i(64080);
        var result = "UnionData(unionList=$unionList, tips=$tips, subTitle=$subTitle, applyScheme=$applyScheme)";
        AppMethodBeat.o(64080);
        return result;
    }

    /**
     * All four properties are var, so changing one after the object is stored in a hash-based
     * collection changes its hash and can make it unfindable there.
     */
    override fun hashCode(): Int {
        AppMethodBeat.i(64083);
        // A null list contributes 0 while an empty list contributes 1 under the List contract, so
        // the two give different results; equals also treats null and empty as different.
        var result = unionList?.hashCode() ?: 0;
        result = result * 31 + tips.hashCode();
        result = result * 31 + subTitle.hashCode();
        result = result * 31 + applyScheme.hashCode();
        AppMethodBeat.o(64083);
        return result;
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(64085);
        if (this === other) {
            AppMethodBeat.o(64085);
            return true;
        };
        if (other !is UnionData) {
            AppMethodBeat.o(64085);
            return false;
        };
        // Compares lists structurally, so two instances whose items are equal in the same order
        // count as equal.
        if (unionList != other.unionList) {
            AppMethodBeat.o(64085);
            return false;
        };
        if (tips != other.tips) {
            AppMethodBeat.o(64085);
            return false;
        };
        if (subTitle != other.subTitle) {
            AppMethodBeat.o(64085);
            return false;
        };
        if (applyScheme != other.applyScheme) {
            AppMethodBeat.o(64085);
            return false;
        };
        AppMethodBeat.o(64085);
        return true;
    }
}
