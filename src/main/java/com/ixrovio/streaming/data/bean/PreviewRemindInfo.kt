package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 开播准备流程的提醒：当前进度、提醒文案与类型、按钮文案和跳转地址
 */
@Parcelize
data class PreviewRemindInfo(
    var progress: Int? = null,
    var tipProgress: Int? = null,
    var reminding: String? = null,
    var remindingType: Int? = null,
    var scheme: String? = null,
    var schemeDesc: String? = null
) : Parcelable
