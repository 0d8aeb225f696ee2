package com.ixrovio.usercenter.data.event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Describe : 删除视频事件
 */
@Parcelize
class RemoveVideoEvent(var videoId: String) : Parcelable
