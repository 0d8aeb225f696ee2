/*
 * Parcelable per-session IM flag holder; reset returns hasShowSameCity to its default false.
 */
package com.ixrovio.baseim.sp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Im存储的本地sp数据
 */
@Parcelize
class LocalUidSessionInfo(
    var hasShowSameCity: Boolean = false
) : Parcelable {
    fun reset() {
        hasShowSameCity = false
    }
}
