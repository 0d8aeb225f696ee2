package com.ixrovio.usercenter.data.response

import androidx.annotation.Keep

import java.util.ArrayList

/**
 * 提前预告的直播
 */
@Keep
class LiveVideoList {
    //计划开始时间
    var scheduleStartTime: Long = 0
    //计划结束时间
    var scheduleEndTime: Long = 0
    //计划直播列表
    var scheduledVideos: ArrayList<LiveVideoInfo>? = null
    //未计划直播列表
    var notScheduledVideos: ScheduledVideo? = null
    //是否是即将直播的时候就播放的一项
    var isPlay: Boolean = false
    //直播时长
    var maxHour: Int = 0
    //系统直播列表中分组id
    var scheduleId: Long = 0
}
