package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 续费粉丝团弹窗数据（H5 下发）：粉丝团名、可选档位、默认选中的档位 configId
 */
@Parcelize
data class RechargeFansBean(
    var name: String? = null,
    var items: List<RechargeFansBeanItem> = emptyList(),
    var selectedId: Int? = null
) : Parcelable
