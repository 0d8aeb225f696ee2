/*
 * A @Parcelize Parcelable event wrapping a single mutable show flag.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ShowSettingEvent(
    var show:Boolean
) : Parcelable
