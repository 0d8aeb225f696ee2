/*
 * A @Parcelize Parcelable event holding a start and end time without any video id.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class PlayTimeSelectEvent(
    var startTime:Long,
    var endTime:Long
) : Parcelable
