/*
 * Parcelable payment result carrying pay and order numbers plus Alipay, Weixin and UnionPay prepay
 * data, with @Keep keeping code shrinking from removing or renaming it.
 */
package com.ixrovio.wallet.data.response

import android.os.Parcelable

import androidx.annotation.Keep

import com.elralix.pay.entity.UnionPayItem
import com.elralix.pay.entity.WxPackage

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class PayResultInfo(
    var payNo: String,
    var orderNo: String,
    var alipayPrepay: String,
    var weixinPrepay: WxPackage,
    var unionPayPrepay: UnionPayItem
) : Parcelable
