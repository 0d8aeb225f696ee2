package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * SEI payload: [h] is the header, [b] the body.
 */
@Parcelize
data class SEIFlappyboke(var h: SEIHeaderBean? = null, var b: String? = null) : Parcelable
