package com.ixrovio.usercenter.personal.event

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable unread count. The class does not limit the value's range.
 */
@Parcelize
data class UnreadEvent(
    var unreadCount: Int,
) : Parcelable
