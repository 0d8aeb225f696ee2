/*
 * Models a product list response with DiamondInfo entries, one SLA entry and a list of reminder
 * objects, all made Parcelable through @Parcelize-generated code.
 */
package com.ixrovio.wallet.data.response

import android.os.Parcelable
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductListResponse(var productResponseList: List<DiamondInfo>, var slaResponse: SLAResponse, var list: List<ReminderObject>) : Parcelable {
    @Parcelize
    data class ReminderObject(
            var context: String,
            var highLight: String,
            var url: String) : Parcelable

    @Parcelize
    data class SLAResponse(var title: String, var selected: Boolean? = false, var url: String) : Parcelable {
        fun hasSLA(): Boolean {
            AppMethodBeat.i(50833)
            // True only when both title and url are non-empty, and selected is ignored. For
            // example, a non-empty title with an empty url returns false.
            val result = !(TextUtils.isEmpty(title) || TextUtils.isEmpty(url))
            AppMethodBeat.o(50833)
            return result
        }
    }
}
