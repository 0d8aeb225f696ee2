package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 礼物墙，包含点亮数量和入口展示类型
 */
@Parcelize
data class GiftWallInfo(
        val wallCount: Int? = 0,            //礼物墙的礼物数量
        val newGiftWallTime: Long? = 0,     //新礼物时间
        val lightCount: Int? = 0,           //玩家点亮的礼物数量
        val scheme: String? = null,          //礼物墙跳转scheme
        val showType: Int? = 0               //入口展示类型
) : Parcelable
