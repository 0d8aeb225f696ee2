/*
 * Parcelable data for a CP event that pairs an anchor and a user with start and end times; every
 * property has a default, so an empty instance can be built.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * CP 告白活动信息：主播、用户和活动时间；onLive、disableButton 为 0/1
 */
@Parcelize
data class CpLoveInfo(
        var anchor: CpUser? = null,
        var user: CpUser? = null,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var timePeriod: String? = null,
        var disableButton: Int? = null
) : Parcelable {
    /**
     * Nested user record, Parcelable like its parent.
     */
    @Parcelize
    data class CpUser(
            var uid: String? = null,
            var userName: String? = null,
            var avatar: String? = null,
            var sex: Int? = null,
            var onLive: Int? = null,
            var liveRoomId: String? = null
    ) : Parcelable
}
