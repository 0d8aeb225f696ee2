/*
 * Holds the youth-mode settings sent by the backend: page URLs, a password, a status flag, usage
 * and unlock values, and the night window as "H:mm" strings. It is Parcelable so it can pass
 * between Android components, and its two helper methods read these values.
 */
package com.ixrovio.basemoments.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class YoungUserConfig(
        //添加使用时间页
        val additionPageUrl: String? = null,
        //后台防沉迷模式标识
        val youthModeStatus: Int? = 0,
        //防沉迷进入模式密码
        val youthModePassword: String? = null,
        //夜间禁止时长
        val nightLockSecond: Long = 0,
        //防沉迷登陆页
        val loginPageUrl: String? = null,
        //禁止夜间上线的时段结束
        val nightEndTime: String = "6:00",
        //累计可用时长
        val lockSecond: Long = 0,
        //防沉迷首页
        var indexPageUrl: String? = null,
        //累计使用时长
        val timeLock: Long = 0,
        //解锁时间
        val unlockTime: Long? = 0,
        //禁止夜间上线的时段开始
        val nightStartTime: String = "22:00"
) : Parcelable {
    //防沉迷状态
    fun getYouthModelState(): Int {
        // A missing status counts as 0.
        return youthModeStatus ?: 0
    }

    /**
     * True when either limit is positive. For example, lockSecond 0 and nightLockSecond 3600 gives
     * true, while both at 0 gives false.
     */
    fun indulgeInYoungModel() = lockSecond > 0 || nightLockSecond > 0

    override fun describeContents(): Int {
        return 0
    }
}
