package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 外接挂件
 */
@Parcelize
data class OutsidePendantBean(
    /**
     * icon图片
     */
    var iconImg: String? = null,

    /**
     * 大图
     */
    var bannerImg: String? = null,

    /**
     * 显示时长
     */
    var stayTime: Int? = null,

    /**
     * 能否点击展开
     */
    var canExpand: Boolean = false,

    /**
     * 唯一标识
     */
    var id: String? = null,

    /**
     * scheme
     */
    var scheme: String? = null,
) : Parcelable
