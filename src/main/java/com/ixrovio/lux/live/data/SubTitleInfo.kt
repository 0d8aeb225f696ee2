package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 列表小标题：标题、数量、标题图片类型（1-4）和跳转地址
 */
@Parcelize
data class SubTitleInfo(
    var title: String? = null,
    var count: String? = null,
    var imgType: Int? = null,
    var scheme: String? = null
) : Parcelable
