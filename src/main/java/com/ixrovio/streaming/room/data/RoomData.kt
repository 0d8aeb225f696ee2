/*
 * Holds a room's type, current push type and displayed stream kind in a data class that can be
 * written to and read back from a Parcel.
 */
package com.ixrovio.streaming.room.data

import android.os.Parcelable
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RoomData(
    /**
     * 房间类型
     */
    var roomType: String = RoomType.NORMAL.type,
    /**
     * 当前推流类型
     */
    var nowPushType: Int = PushStmType.videoLiveTypeId,
    /**
     * 当前房间显示的直播类型
     */
    var screenStmKind: Int = 0
) : Parcelable {
    /**
     * 是否是CAM显示
     */
    fun isCamScreening(): Boolean {
        // Only kind 1 counts; the default 0 gives false.
        return screenStmKind == 1
    }
}
