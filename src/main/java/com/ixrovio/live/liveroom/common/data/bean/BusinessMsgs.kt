/*
 * Carries one business message: its sender, text and send time, each nullable, as a Parcelable.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BusinessMsgs(
    var sender: User? = null,
    var content: String? = null,
    var sendTime: Long? = null,
) : Parcelable
