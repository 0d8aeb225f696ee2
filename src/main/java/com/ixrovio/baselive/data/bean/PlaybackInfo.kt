package com.ixrovio.baselive.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 切换直播间时携带的回放信息
 */
@Parcelize
data class PlaybackInfo(var playbackUrl: String? = null, var startTime: Long? = null, var duration: Long? = null) : Parcelable
