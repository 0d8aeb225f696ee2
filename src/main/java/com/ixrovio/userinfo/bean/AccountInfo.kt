/*
 * Parcelable holder for a user's trade account balances; @Parcelize generates the parcel code from
 * the constructor properties.
 */
package com.ixrovio.userinfo.bean

import android.os.Parcelable
import com.ixrovio.live.liveroom.common.data.bean.Noble

import kotlinx.android.parcel.Parcelize

/**
 * 用户交易账户信息
 */
@Parcelize
data class AccountInfo(val balanceDiamondGeneral: Long? = 0,//普通钻石
                       val balanceDiamondNobility: Long? = 0,//贵族钻石
                       val balanceInstruction: String? = null,//使用说明
                       val currencySwitch: Int = 0,
                       val balance: Long = 0L, //体验币或者彩虹币
                       var noble: Noble? = null,
                       var diamondAmount: Long = 0L, //钻石
                       var balanceBiXinCoin: String? = ""): Parcelable {

    /**
     * Only a value of exactly 1 gives true, so the default 0 and any other value give false.
     */
    fun isCurrencySwitch(): Boolean {
        return currencySwitch == 1
    }
}
