package com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 画猜引导相关配置
 */

@Parcelize
data class DrawGuessGuideConfig(
    // 画猜对局 动画 停留时间
    var drawGuideDuration: Int = 45
) : Parcelable
