/*
 * Parcelable summary of a gift wall: wall and lit counts, newest lighting time, items to show, a
 * jump scheme and a show type, all nullable with defaults.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GiftWallInfo(val wallCount: Int? = 0,  // 礼物墙数量
                        val newGiftWallTime: Long? = 0,  // 最新礼物墙点亮的时间
                        val lightCount: Int? = 0, // 点亮数
                        val showGiftList: MutableList<GiftWallItem>? = null, // 最新点亮展示的数据
                        val scheme: String? = null,    // 跳转scheme
                        val showType: Int? = 0        // 展示类型
) :
        Parcelable
