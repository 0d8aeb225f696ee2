package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 实名认证快捷入口的确认弹窗文案
 */
@Parcelize
data class BiggieAuth(
    var title: String? = null,
    var msg: String? = null,
    var cancelButton: String? = null,
    var confirmButton: String? = null
) : Parcelable
