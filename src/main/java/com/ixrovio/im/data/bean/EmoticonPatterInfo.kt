/*
 * Holds one emoticon pattern's static and dynamic image URLs and summary as a mutable, parcelable
 * value implementing PatternInfo.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmoticonPatterInfo(
    var emojiUrl: String?,
    var dynamicUrl: String?,
    var summary: String?,
) : PatternInfo, Parcelable
