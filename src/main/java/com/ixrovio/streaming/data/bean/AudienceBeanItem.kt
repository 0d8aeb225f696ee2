/*
 * Pairs an optional user info object and anchor uid with a mutable state that defaults to -1, and
 * serves as a parcelable row for a multi-item list adapter.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable

import com.velvatra.adapter.entity.MultiItemEntity

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AudienceBeanItem(
        val userInfo: LinkXBoxUserInfo? = null,
        /**
         * 主播uid
         */
        val anchorUid: String? = "",
        var state: Int? = -1
) : MultiItemEntity, Parcelable {

    override fun getItemType(): Int {
        // Returns the same fixed type for every instance, whatever its fields hold.
        return 241
    }
}
