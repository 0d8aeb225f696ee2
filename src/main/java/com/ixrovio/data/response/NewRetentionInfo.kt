/*
 * Parcelable retention dialog data: a live room list that defaults to null, plus button text, hint
 * image and title.
 */
package com.ixrovio.data.response

import android.os.Parcelable
import com.ixrovio.lux.live.data.LiveRoomInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
class NewRetentionInfo(
    val liveRoomInfoVoList: List<LiveRoomInfo>? = null,
    val dialogButtonText: String?,
    var dialogHintImageUrl: String?,
    var dialogTitle: String?
) : Parcelable
