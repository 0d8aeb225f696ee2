/*
 * Parcelable holder for the card's pictorial fields, all nullable with defaults.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PictorialInfo(
        val lightCount: Int? = 0,
        val newPictorialTime: Long? = 0,
        val scheme: String? = null,
) : Parcelable
