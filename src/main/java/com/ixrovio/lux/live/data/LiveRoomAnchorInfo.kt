package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 直播间主播信息
 */
@Parcelize
data class LiveRoomAnchorInfo(
    var anchorUid: String? = null,
    var anchorNickName: String? = null,
    var anchorAvatar: String? = null,
    var gender: Int? = null,
    var city: String? = null
) : Parcelable {

    /**
     * 去掉昵称里不可见的字符（控制符、格式符等），如零宽空格
     */
    fun filterNickNameInvisibleCharacters() {
        val name = anchorNickName ?: return
        anchorNickName = name.filter {
            val type = Character.getType(it)
            type != Character.CONTROL.toInt() && type != Character.FORMAT.toInt()
        }
    }
}
