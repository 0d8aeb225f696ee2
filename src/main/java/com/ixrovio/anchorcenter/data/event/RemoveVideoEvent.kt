/*
 * A @Parcelize Parcelable event holding a single mutable video id.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class RemoveVideoEvent(
    var videoId:Long
) : Parcelable
