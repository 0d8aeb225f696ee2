/*
 * Parcelable gift wall entry with image URLs for its plain, lit and rare forms, a cover and a
 * status.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable and defaults to null, so an item can be built without arguments.
 */
@Parcelize
data class GiftWallItem(val img: String?=null,       // 图片url
                        val status: Int? = null,          // 状态
                        val lightingImg: String? = null,  // 点亮后的url
                        val rareImg: String? = null,      // 稀有形态url
                        val cover: String? = null         // 封面
):Parcelable
