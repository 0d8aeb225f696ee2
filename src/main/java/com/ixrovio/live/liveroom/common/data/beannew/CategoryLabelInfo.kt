package com.ixrovio.live.liveroom.common.data.beannew

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 分类标签
 */
@Parcelize
data class CategoryLabelInfo(
    var id: String? = null,
    var name: String? = null,
    var selected: Boolean = false
) : Parcelable
