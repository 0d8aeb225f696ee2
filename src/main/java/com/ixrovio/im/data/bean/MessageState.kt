/*
 * Parcelable record pairing a local message id with whether it succeeded.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MessageState(var success: Boolean, var localMsgId: String) : Parcelable
