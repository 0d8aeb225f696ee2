/*
 * Parcelable wrapper around one height, so it can pass through Bundles.
 */
package com.ixrovio.live.liveroom.common.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatViewRootHeight(
    val height: Int
) : Parcelable
