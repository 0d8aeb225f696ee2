package com.ixrovio.live.liveroom.common.entity

import android.os.Parcelable
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import kotlinx.android.parcel.Parcelize

/**
 * 轮播房开播预览状态：由轮播房通过 intent 的 roundRoomData 带入，切流后从 Provider 取。
 * categoryId 为 -1 表示未选频道，ready 为已准备，order 为排麦序号（从 0 起）
 */
@Parcelize
data class RoundRoomPreviewState(
    var liveRoomId: String = "",
    var liveType: LiveType = LiveType.AUDIO_LIVE,
    var isLandscape: Boolean = false,
    var onlyShowPC: Boolean = false,
    var categoryId: Int = -1,
    var backChoice: BackChoice? = null,
    var ready: Boolean = false,
    var order: Int = 0
) : Parcelable
