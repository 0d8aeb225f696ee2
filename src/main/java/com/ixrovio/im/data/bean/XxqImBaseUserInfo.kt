/*
 * Parcelable holder for a user's basic profile; every field is nullable and defaults to null, so
 * callers may fill any subset.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class XxqImBaseUserInfo(
        //用户头像
        var avatar: String? = null,
        //头像框
        var avatarFrame: String? = null,
        //用户昵称
        var username: String? = null,
        //性别
        var gender: Int? = null,
        //星座
        var constellation: String? = null,
        //用户签名
        var signature: String? = null,
        //用户ID
        var uid: String? = null
):Parcelable
