/*
 * Parcelable track description combining MusicInfo-like identity fields with playback details such
 * as URL, token and bit rate.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every property is read-only; musicSource alone among the Ints is nullable.
 */
@Parcelize
class MusicSimpleInfo(
    val bitRate: Int,
    val musicUrl: String?,
    val playToken: String?,
    val musicSource: Int?,
    val definition: String?,
    val artistName: String?,
    val musicName: String?,
    val musicId: String?,
    val duration: Int,
) : Parcelable {
}
