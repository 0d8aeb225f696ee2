/*
 * Holds an account's diamond balances, general balance, first-recharge flags and noble info as a
 * Parcelable, so it can be passed between Android components.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountInfo(
    // 是否首充
    var isFirstRecharge: Boolean = false,
    var showFirstRechargeDialog: Boolean = false,
    val balanceDiamondGeneral: Long? = 0,//钻石余额
    val balanceDiamondNobility: Long? = 0,//王者货币余额
    val balanceInstruction: String? = null,//余额说明
    val currencySwitch: Int = 0,//货币开关，1 为开启
    val balance: Long = 0,//余额
    val noble: Noble? = null//贵族信息
):Parcelable{
    fun isCurrencySwitch(): Boolean {
        // Only the value 1 counts as on; 0 or any other number means off.
        return currencySwitch == 1
    }
}
