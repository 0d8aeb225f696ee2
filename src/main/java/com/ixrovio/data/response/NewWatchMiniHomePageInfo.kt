/*
 * Parcelable page data: signDays defaults to zero and isSigned to false, while img and scheme must
 * be passed.
 */
package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class NewWatchMiniHomePageInfo(
    var img: String?,
    var signDays: Int = 0,
    var isSigned: Boolean = false,
    var scheme: String?
) : Parcelable
