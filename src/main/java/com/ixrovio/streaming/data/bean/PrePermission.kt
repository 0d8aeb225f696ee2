/*
 * Result of a pre-broadcast permission check: a permit flag, false by default, plus optional popup
 * dialogs to show.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PrePermission(
    var popupVOList: List<DialogData>?,//弹窗实体
    var permit:Boolean = false//是否有权限开播
) : Parcelable
