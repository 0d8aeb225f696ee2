/*
 * Holds a component's layout as a Parcelable data class with nullable size, margin, alignment,
 * parent panel type and extra data.
 */
package com.ixrovio.doric.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ComponentLayout(
        var width: Float? = 0f,
        var height: Float? = 0f,
        var margin: Margin = Margin(),
        var alignment: Int? = 0,
        var parentType: String?="",
        var ext: ExtData?= ExtData()
) : Parcelable {
    /**
     * Known panel type names; parentType is a plain String, so nothing restricts it to these
     * values.
     */
    companion object {
        const val TYPE_BASEMENT="basement_panel"
        const val TYPE_PENDANT="pendant_panel"
        const val TYPE_WELFARE="welfare_panel"
        const val TYPE_COMMON="common_panel"
    }
}
