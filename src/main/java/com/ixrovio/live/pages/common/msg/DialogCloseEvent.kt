/*
 * A Parcelable dialog-close event that carries an action string and an optional scheme.
 * ACTION_EVENT holds one fixed action name.
 */
package com.ixrovio.live.pages.common.msg

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 弹窗关闭事件
 */
@Parcelize
class DialogCloseEvent(var action: String, var scheme: String?) : Parcelable {
    val ACTION_EVENT = "yrlive_closeActivityDialog"
    override fun describeContents(): Int {
        return 0
    }
}
