/*
 * Parcelable wrapper pairing one referer string with a nullable list of MusicInfo tracks.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class MusicListData(
    val referer: String?,
    val list: ArrayList<MusicInfo>?
) : Parcelable
