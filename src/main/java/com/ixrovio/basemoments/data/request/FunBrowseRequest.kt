/*
 * Carries momentsId and browseCount as a Parcelable generated by Parcelize.
 */
package com.ixrovio.basemoments.data.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class FunBrowseRequest(
    //动态ID
    var momentsId: String,
    //浏览数
    var browseCount: Int
) : Parcelable
