/*
 * A @Parcelize Parcelable event holding a video id and its start and end times.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class PlayBackSettingsEvent(
    var videoId:Long,
    var startTime:Long,// 开始时间
    var endTime:Long//结束时间
) : Parcelable
