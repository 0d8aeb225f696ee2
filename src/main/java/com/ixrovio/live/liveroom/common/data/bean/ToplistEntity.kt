package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * desc  : 是否在热度榜单上
 */
@Parcelize
class ToplistEntity(
        var onList:Boolean,
        var viewVO: TopListUserEntity?,
        var list: ArrayList<TopListUserEntity>?
) :Parcelable
