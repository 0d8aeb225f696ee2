package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Where the gift panel opens: the tab, the gift to select in it and the count to send.
 */
@Parcelize
data class GiftPanelExtra(
    var giftId: Int = 0,
    var tabId: Int = 0,
    var giftNumber: Int = 0,
    var sudTabId: Int = 0
) : Parcelable
