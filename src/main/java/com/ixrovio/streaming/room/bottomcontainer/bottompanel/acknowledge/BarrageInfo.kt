/*
 * Parcelable, so it can travel in a Bundle. calculateIntervalTime uses integer division: an
 * interval of 90 seconds gives 1, and 59 gives 0.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 一条感谢弹幕或自定义弹幕：interval 为自动发送间隔（秒），status 为自定义弹幕是否开启
 */
@Parcelize
data class BarrageInfo(
    var interval: Int = 0,
    var status: Boolean = false,
    var id: Int = 0,
    var content: String = ""
) : Parcelable {
    /**
     * 发送间隔，按分钟
     */
    fun calculateIntervalTime(): Int = interval / 60

    /**
     * 用编辑后的弹幕更新本条（id 不变）
     */
    fun modifyBarrage(other: BarrageInfo) {
        interval = other.interval
        status = other.status
        content = other.content
    }
}
