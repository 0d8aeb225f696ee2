/*
 * Parcelable event with no fields; only its type marks the interruption, and it carries no data.
 */
package com.ixrovio.streaming.screen.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 中断直播投屏事件
 */
@Parcelize
class ScreenPushInterruptEvent : Parcelable{
    override fun describeContents(): Int {
        return 0
    }
}
