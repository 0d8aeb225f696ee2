package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * 背包里的筛选子标签
 */
@Parcelize
data class GiftSubTab(
    var subTabId: Int? = null,
    var subTabName: String? = null,
    var select: Boolean = false
) : Serializable, Parcelable
