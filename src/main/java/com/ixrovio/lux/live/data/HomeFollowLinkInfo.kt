/*
 * Parcelable holder for one followed-room link with room, anchor, live and scheme strings; every
 * field defaults to an empty string, and only moduleId is non-null and reassignable.
 */
package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeFollowLinkInfo(val liveRoomId: String? = "",
                              val anchorUid: String? = "",
                              val anchorNickName: String? = "",
                              val anchorAvatar: String? = "",
                              val liveId: String? = "",
                              val scheme: String? = "",
                              var moduleId: String = "") : Parcelable
