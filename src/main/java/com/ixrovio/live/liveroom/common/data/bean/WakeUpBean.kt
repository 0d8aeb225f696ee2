/*
 * Parcelable popup data in which every field defaults to null; the nested room and button types
 * are also @Parcelize, so the outer @Parcelize can write them.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 回流唤醒信息：上次所在的直播间与弹窗按钮
 */
@Parcelize
data class WakeUpBean(
    /**
     * 陪玩是否仍在麦上
     */
    var accompanySeatUp: Boolean? = null,
    var popupTip: String? = null,
    var liveRoomVO: LiveRoomVO? = null,
    var button: Button? = null
) : Parcelable {

    @Parcelize
    data class LiveRoomVO(
        var coverImg: String? = null,
        var hotValue: String? = null,
        var anchorName: String? = null
    ) : Parcelable

    /**
     * The scheme is kept as a plain string and nothing here parses it.
     */
    @Parcelize
    data class Button(
        var title: String? = null,
        var scheme: String? = null
    ) : Parcelable
}
