package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 活动弹窗按钮：schemeType "1" 跳转 scheme，"2"/"3" 上报活动
 */
@Parcelize
data class LiveButtonInfo(
        var text: String? = null,
        var scheme: String? = null,
        var schemeType: String? = null
) : Parcelable
