package com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Describe：你画我猜房间弹窗数据
 */
@Parcelize
data class DrawGuessGuideInfo(
        var goodsId: Int = 0,
        var guideContent: String? = null,//内容
        var guideButton: String? = null, //按钮文案
        var goodsType: Int = 0,
        var duration: Int? = 10, //时长
) : Parcelable
