/*
 * Holds an account's noble level, barrage quotas and scheme strings, parcelable so Android
 * components can pass it.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * All properties have defaults, so Noble() builds an empty record.
 */
@Parcelize
data class Noble(
    var level: Int = 0, //账号贵族等级
    var levelName: String? = "", //账号贵族等级名
    var barrageBoundary: Int = 0, //普通弹幕上限（拥有该特权的下限）
    var remainBarrages: Int = 0, //今日剩余可发送的超级弹幕数
    var remainBarragesDesc: String? = "",
    val barrageBoundaryName: String? = "",
    var scheme: String? = "",
    val centerScheme: String? = null,
    val openScheme: String? = null,
    var status: Int? = 0 //用于区分贵族是否拥有
) : Parcelable
