/*
 * Parcelable per-user game status entry: a uid and a numeric status, both nullable.
 */
package com.ixrovio.livecommon.game.xbox.sug.h5plugin

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SUGGameUserStateBean(
    var uid: String? = null,
    var status :Int? = null
):Parcelable
