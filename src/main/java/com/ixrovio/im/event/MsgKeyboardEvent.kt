package com.ixrovio.im.event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 消息键盘状态的事件
 */
@Parcelize
data class MsgKeyboardEvent(var keyHeight: Int) : Parcelable
