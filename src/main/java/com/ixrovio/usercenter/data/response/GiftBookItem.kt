package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 礼物对应的表情包数据
 */
@Parcelize
data class GiftBookItem(
    /**
     * 是否已达解锁上限
     * 解锁和达上限1，未解锁和未达上限0
     */
    val status: Int? = null,
    /**
     * 高亮静态图
     */
    val rareImg: String? = null,
    /**
     * 契合动效url
     */
    val cover: String? = null,
    /**
     * 高亮动效url
     */
    val lightingImg: String? = null,
) : Parcelable
