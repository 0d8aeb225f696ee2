package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * 礼物面板的标签页：bottomBarType 决定底栏样式，tagId 为红点标识，isPacketTab 为背包页
 */
@Parcelize
data class GiftTabInfo(
    var tabId: Int = 0,
    var tabName: String? = null,
    var bottomBarType: Int = 0,
    var tagId: String? = null,
    var giftSubTabVOS: List<GiftSubTab>? = null,
    var isPacketTab: Boolean? = null,
    var isKnapsack: Boolean? = null
) : Serializable, Parcelable
