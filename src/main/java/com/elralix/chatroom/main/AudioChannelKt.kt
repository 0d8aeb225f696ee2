/*
 * Extension functions on AudioChannel that read room models from mChatRoomDriver and derive the
 * current user's role and play type. The three getters return a new empty model when the driver
 * holds none, so only observeModel can return null. Each function pairs AppMethodBeat.i and
 * AppMethodBeat.o with one number, calling o on every return path before it returns.
 */
@file:JvmName("AudioChannelKt")

package com.elralix.chatroom.main

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomConfigModel
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.velvatra.pattern.Observable

internal fun AudioChannel.getRoomInfoModel(): CRoomInfoModel {
    AppMethodBeat.i(10867)
    //没有roomInfo时返回空的默认对象
    val kotlinModel =   mChatRoomDriver.acquire(CRoomInfoModel::class.java) ?: CRoomInfoModel()
    AppMethodBeat.o(10867)
    return kotlinModel
}

fun AudioChannel.getRoomCreateModel(): CRoomCreateModel {
    AppMethodBeat.i(10868)
    //没有createModel时返回空的默认对象
    val acquire = mChatRoomDriver.acquire(CRoomCreateModel::class.java)
    AppMethodBeat.o(10868)
    return acquire ?: CRoomCreateModel()

}

internal fun AudioChannel.getRoomConfigModel(): CRoomConfigModel {
    AppMethodBeat.i(10869)
    val container = mChatRoomDriver.container
    //没有container或configModel时返回空的默认对象
    val acquire = container?.acquire(CRoomConfigModel::class.java)
    AppMethodBeat.o(10869)
    return acquire?:CRoomConfigModel()
}

/**
 * Passes back the driver's Observable for clz as it is, which may be null.
 */
fun <T> AudioChannel.observeModel(clz: Class<T>): Observable<T>? {
    AppMethodBeat.i(10870)
    val observe = mChatRoomDriver.observe(clz)
    AppMethodBeat.o(10870)
    return observe
}

/**
 * Checks in a fixed order and returns the first match: HOST if the current uid equals the master
 * seat uid, GUEST if it is in seatList, ENQUEUE if userWaitingType is nonzero, else USER.
 * TextUtils.equals counts two nulls as equal, so a null current uid with no master seat gives
 * HOST.
 */
fun AudioChannel.getRoomRole(): RoomRole {
    AppMethodBeat.i(10871)
    //是否房主
    if (TextUtils.equals(ChatRoomUserManager.instance.uid, getRoomInfoModel().masterSeat?.uid)) {
        val roomRole = RoomRole.HOST
        AppMethodBeat.o(10871)
        return roomRole
    }
    //是否嘉宾
    getRoomInfoModel().seatList?.forEach {
        if (TextUtils.equals(it.uid, ChatRoomUserManager.instance.uid)) {
            val roomRole = RoomRole.GUEST
            AppMethodBeat.o(10871)
            return roomRole
        }
    }
    //是否等待
    if (getRoomInfoModel().userWaitingType != 0) {
        val roomRole = RoomRole.ENQUEUE
        AppMethodBeat.o(10871)
        return roomRole
    }
    val roomRole = RoomRole.USER
    AppMethodBeat.o(10871)
    return roomRole
}

fun AudioChannel.getPlayType2(): PlayType {
    AppMethodBeat.i(10872)
    // With no config stored, templateOf gets the playType of a default CRoomConfigModel.
    val playType = PlayType.templateOf(getRoomConfigModel().playType)
    AppMethodBeat.o(10872)
    return playType
}
