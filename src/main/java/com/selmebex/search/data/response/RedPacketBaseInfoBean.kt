/*
 * Parcelable red packet record; @Parcelize generates its parcel writing and reading from the
 * twelve non-null constructor properties, so every field must be set when an instance is built.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RedPacketBaseInfoBean(
    val status: Int,//状态
    val canReceiveTime: Long,//可领取时间
    val senderAvatar: String,//用户头像
    val senderName: String,//用户名字
    val amount: Long,//红包金额
    val count: Int,//红包总个数
    val endTime: Long,//红包结束时间点
    val redpacketNum: String,
    val conditionType: Int,
    val conditionValue: String,
    val startCountDown: Long,
    val conditionTypeDesc: String
) : Parcelable
