package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 续费档位：月数、价格、档位 configId
 */
@Parcelize
data class RechargeFansBeanItem(
    var month: Int = 0,
    var diamond: Long = 0,
    var configId: Int = 0
) : Parcelable
