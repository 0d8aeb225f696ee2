/*
 * Parcelable track record with artist, title, id and duration, plus a mutable play flag and
 * referer.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MusicInfo (
    val artistName: String?,
    val musicName: String?,
    val musicId: String?,
    val duration: Int,
    var isPlay: Boolean,
    var referer: String?,
) : Parcelable
