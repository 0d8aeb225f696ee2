package com.ixrovio.im.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * desc 引导卡片
 */
@Parcelize
data class GuideCardInfo(var btnName:String?,var content:String?,var scheme:String?):PatternInfo,Parcelable {
}
