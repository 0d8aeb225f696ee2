package com.ixrovio.userinfo.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 首充信息
 */
@Parcelize
data class FirstRechargeInfo(
    var firstRechargeUser: Boolean,
    val productId: String?,
    val rechargeRuleUrl: String?
) : Parcelable {
}
