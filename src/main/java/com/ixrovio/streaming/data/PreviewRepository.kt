/*
 * Process-wide holder of the current user's profile fields. The fields are publicly readable but
 * written only by updateFromUserInfo, which replaces all of them from one UserInfo.
 */
package com.ixrovio.streaming.data

import com.ixrovio.userinfo.bean.UserInfo

/**
 * 直播间基础仓库
 * 用于直播前获取相关数据
 */
class PreviewRepository private constructor() {

    var userInfo: UserInfo? = null
        private set
    private var universeNo: String? = null

    var username: String? = null
        private set

    var anchorLevel: Int = 0
        private set

    var uid: String? = null
        private set

    /**
     * A null info clears every field and resets anchorLevel to 0.
     */
    fun updateFromUserInfo(info: UserInfo?) {
        userInfo = info
        universeNo = info?.universeNo
        username = info?.username
        anchorLevel = info?.anchorLevel ?: 0
        uid = info?.uid
    }

    companion object {

        val instance: PreviewRepository by lazy {
            PreviewRepository()
        }

    }
}
