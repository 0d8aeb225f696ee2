/*
 * A Parcelable event carrying a P2PChatExt, with parceling generated by @Parcelize.
 */
package com.ixrovio.im.event

import android.os.Parcelable
import com.velvatra.android.message.data.P2PChatExt
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ToP2pChatEvent(var ext: P2PChatExt) : Parcelable
