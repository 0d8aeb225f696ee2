/*
 * Describes a gaming live room and its anchor as an immutable parcelable value that can travel in
 * a Bundle.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Each field defaults to an empty string but still accepts null, so readers must handle both.
 */
@Parcelize
data class GamingLiveRoomInfo(
    val gameScene: String? = "",
    val gameSceneName: String? = "",
    val anchorAvatar: String? = "",
    val forwardScheme: String? = "",
    val anchorGender: String? = "",
    val gameDesc: String? = "",
    val liveRoomId: String? = "",
    val anchorUid: String? = ""
) : Parcelable
