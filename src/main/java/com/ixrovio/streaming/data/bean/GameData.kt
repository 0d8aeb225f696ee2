/*
 * Parcelable pairing a non-null GameBean list with a nullable svgaUrl; @Parcelize generates the
 * parceling.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import com.ixrovio.live.liveroom.common.data.bean.GameBean

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GameData(
    var gameList: ArrayList<GameBean>,
    var svgaUrl: String?
) : Parcelable
