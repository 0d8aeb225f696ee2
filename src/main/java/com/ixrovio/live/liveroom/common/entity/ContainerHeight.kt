/*
 * Parcelable wrapper around one container height, so it fits in Bundles.
 */
package com.ixrovio.live.liveroom.common.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContainerHeight(
    val height: Int
): Parcelable
