package com.mivomex.xiaoyuzhou.wxapi

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 分享事件
 */
@Parcelize
class ShareEvent(var action: Int, var shareValue: String) : Parcelable{
}
