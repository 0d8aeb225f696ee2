/*
 * Holds one user's accompany state (queue size, cover, link, gaming and queue flags, own
 * position), made Parcelable by @Parcelize so it can travel in Bundles.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccompanyInfoBean(
    var queueCount: Int = 0,//排队人数
    var cover: String = "",  //封面
    var wapUrl: String = "", //跳转用户地址
    var isGaming: Boolean = false,  //是否在游戏中
    var isQueueIn: Boolean = false,  //是否在排队中
    var queueIndex: Int = 0,  //我的排队号
    var isNewUser: Boolean = false,
) :
    Parcelable
