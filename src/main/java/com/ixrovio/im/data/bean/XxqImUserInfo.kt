/*
 * Parcelable user record that nests the basic profile with status, IP region, carried text and
 * audio, and follow and anchor flags.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable
import com.ixrovio.lux.live.data.UserStatusInfo
import kotlinx.android.parcel.Parcelize

/**
 * Every field defaults to null, so a no-argument instance is valid.
 */
@Parcelize
data class XxqImUserInfo(
    var basicUserInfo: XxqImBaseUserInfo? = null,
    var userStatusInfo: UserStatusInfo? = null,
    var ipLocation: String? = null, // 用户IP归属地
    var carryInfo: String? = null, // 携带的文本
    var carryAudio: String? = null, // 携带的配音
    var carryAudioDuration: Long? = null, //携带的配音长度
    var isFollow: Boolean? = null, // 是否关注
    var isAnchor: Boolean? = null // 是否主播
):Parcelable
