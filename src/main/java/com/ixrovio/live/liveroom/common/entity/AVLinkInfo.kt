/*
 * Parcelable data holder with one nullable flag, hasFaceLink.
 */
package com.ixrovio.live.liveroom.common.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AVLinkInfo(var hasFaceLink: Boolean?) : Parcelable
