package com.ixrovio.baselive.im.msg

/**
 * 飞杆（飞座）礼物特效：资源地址、md5，开始与播放时长
 */
data class FlySeatInfo(
        var flyWheatEffect: String? = null,
        var flyWheatEffectHash: String? = null,
        var flyWheatBeginSecond: Long? = null,
        var flyWheatPlaySecond: Long? = null
)
