/*
 * Nested Parcelable layer holding an optional FlappybokeBodyBean that defaults to null.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FlappybokeBody(

    var flappyboke:FlappybokeBodyBean? = null

) : Parcelable
