package com.ixrovio.usercenter.data.event

import com.ixrovio.usercenter.data.response.VideoPlayInfo

/**
 * Describe : 视频互动数（评论、点赞、打赏）变化事件
 */
class InteractChangeEvent(
    var videoPlayInfo: VideoPlayInfo,
    var itemIndex: Int,
    var isFun: Boolean,
    var position: Int
)
