package com.ixrovio.im.data.bean

import android.os.Parcelable
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

/**
 * List item that holds a group of gaming live rooms.
 */
@Parcelize
data class GamingLiveRoomItemBean(var gamingRoomList: List<GamingLiveRoomInfo>? = null) : Parcelable, MultiItemEntity {
    /**
     * Adapter view type 91 picks this row's layout, so no other item type in the same list may
     * reuse it.
     */
    override fun getItemType(): Int {
        return 91
    }
}
