/*
 * Parcelable seat entry sent as the "ni" list of the multi-link map. Defaults are seat 0, an empty
 * uid and volume 100.
 */
package com.ixrovio.streaming.sei

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SEIMultiLinkSeatInfo(
        val sn: Int = 0,        //连麦位置
        val sta: Int = 0,       //连麦状态
        val uid: String = "",     //用户ID
        val shut: Int = 0,      //静音状态
        val vol: Int = 100,     //音量
        var lm: Int = 0 //连麦模式
) : Parcelable
