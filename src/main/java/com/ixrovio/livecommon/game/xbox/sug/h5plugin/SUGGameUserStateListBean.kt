/*
 * Parcelable wrapper for the data array of user status entries, the shape the user-status payload
 * is parsed into.
 */
package com.ixrovio.livecommon.game.xbox.sug.h5plugin

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SUGGameUserStateListBean(
    var data: List<SUGGameUserStateBean?>? = null
):Parcelable
