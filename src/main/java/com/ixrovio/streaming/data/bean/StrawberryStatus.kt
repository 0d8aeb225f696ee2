/*
 * Pairs a nullable live room id and anchor id for parcel transfer.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StrawberryStatus(var liveRoomId: String? = null, var anchorId: String? = null) : Parcelable
