/*
 * Parcelable holder of a non-null BackMusic list with mutable, nullable anchor, count and end
 * fields.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Musics(
        var anchor: Int?,
        var count: Int?,
        var end: Boolean?,
        var list: List<BackMusic>
): Parcelable
