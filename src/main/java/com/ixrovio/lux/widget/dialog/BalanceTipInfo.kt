package com.ixrovio.lux.widget.dialog

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 余额说明：普通钻石、贵族钻石和使用说明
 */
@Parcelize
data class BalanceTipInfo(
    val balanceDiamondGeneral: Long? = 0,
    val balanceDiamondNobility: Long? = 0,
    val balanceInstruction: String? = null
) : Parcelable
