/*
 * A Parcelable event holding one mutable sessionId string, parceled by @Parcelize.
 */
package com.ixrovio.im.event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ToStrangerListFragmentEvent(var sessionId: String) : Parcelable
