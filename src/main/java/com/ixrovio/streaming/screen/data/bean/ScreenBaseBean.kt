/*
 * Parcelable with no fields, so parceling it writes and restores no data.
 */
package com.ixrovio.streaming.screen.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ScreenBaseBean : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
}
