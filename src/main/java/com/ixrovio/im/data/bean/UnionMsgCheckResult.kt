/*
 * Carries the outcome of a message check as a Boolean flag and non-null message text, parcelled
 * via the Parcelize plugin.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Description：集团消息校验结果
 */
@Parcelize
data class UnionMsgCheckResult(
    val result: Boolean,
    val msg: String,
) : Parcelable {

    //内容接口描述，默认返回0就可以
    override fun describeContents(): Int {
        return 0
    }
}
