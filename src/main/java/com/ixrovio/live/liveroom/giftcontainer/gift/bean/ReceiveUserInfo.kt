/*
 * Parcelable holder of uid, avatar and username; each is nullable and defaults to null.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReceiveUserInfo(
    val uid: String? = null,
    val avatar: String? = null,
    val username: String? = null)
    : Parcelable
