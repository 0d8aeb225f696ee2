package com.ixrovio.gift.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @Desc 账户余额数据
 */
@Parcelize
data class AccountInfo(
    val balanceDiamondGeneral: Long? = 0,
    val balanceDiamondNobility: Long? = 0,
    val balanceInstruction: String? = null,
    val currencySwitch: Int = 0,
    val balance: Long = 0,
) : Parcelable
