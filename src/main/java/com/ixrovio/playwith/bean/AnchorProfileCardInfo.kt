package com.ixrovio.playwith.bean

import android.os.Parcelable
import com.ixrovio.lux.live.data.AnchorCarryGiftInfo
import com.ixrovio.lux.live.data.AnchorGameIntroInfo
import kotlinx.android.parcel.Parcelize

/**
 * 主播资料卡数据
 *
 */

@Parcelize
data class AnchorProfileCardInfo(
    var anchorSelfIntroInfoVO: AnchorSelfIntroInfo? = null,
    var anchorGameIntroInfoVO: AnchorGameIntroInfo? = null,
    var anchorLiveRoomInfoVO: AnchorLiveRoomInfo? = null,
    var anchorCarryGiftInfoVo: AnchorCarryGiftInfo? = null,
    var anchorUid: String? = null,
    var liveStatus: Boolean? = false,
    var currentItem: Int = 0,
    var accId: String? = null,
    var baseCategoryId: Int? = null
): Parcelable
