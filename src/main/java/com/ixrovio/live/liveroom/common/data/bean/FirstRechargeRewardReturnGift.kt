/*
 * Parcelable holder for one gift's name, type, duration, used flag, amount, total price, picture,
 * tab and id. Every field is nullable and defaults to null, so a partly filled payload still
 * constructs.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FirstRechargeRewardReturnGift(
    var giftName:String? = null,//礼物名称

    // 礼物类型
    var giftType:Int? = null,

    //礼物时长
    var giftDuration:Int? = null,

    var isUsed:Int? = null,

    // 赠送数量
    var amount:Int? = null,

    //礼物总价
    var totalPrice:Int? = null,

    // 礼物的图片
    var giftPicture:String? = null,

    var tabId:Int? = null,

    //礼物id
    var giftId:Int? = null,



    ):Parcelable{

    /**
     * Returns 0, meaning no file descriptors are marked; the i and o calls use the same id, 3387.
     */
    override fun describeContents(): Int {

        AppMethodBeat.i(3387)
        AppMethodBeat.o(3387)
        return 0
    }
}
