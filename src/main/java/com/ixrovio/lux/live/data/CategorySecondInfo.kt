package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 二级分类：id、上级分类 id、图标、名称和跳转地址
 */
@Parcelize
data class CategorySecondInfo(
    var id: String? = null,
    var parentCategoryId: Int? = null,
    var icon: String? = null,
    var name: String? = null,
    var scheme: String? = null
) : Parcelable
