/*
 * Parcelable flags that decide how the login page is shown to this user.
 */
package com.ixrovio.login.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Each flag defaults to false when it is not given.
 */
@Parcelize
class MaterialOfLoginPageGetResponse(

        /**
         * 是否是广告过来的用户
         */
        var userComeFromAd: Boolean = false,

        /**
         * 是否支持一键登录
         */
        var oneClickLogin: Boolean = false,

        /**
         * 是否展示封面视频
         */
        var showVideoCover: Boolean = false

) : Parcelable
