/*
 * Keeps one TXSubCloudRoom per entered sub-room and acts as the listener for all of them, so room
 * events pass through here before reaching the outer listener. Rooms are found by the uid in their
 * roomData: enter appends, exit removes, and an error that names a uid also removes. release tears
 * every room down and drops the listener. Volume reports are rebuilt from the rooms' own remote
 * volume lists, and mix-user changes are forwarded only for uids still tracked; the other
 * callbacks pass straight through.
 */
package com.velvatra.sonalive.link

import android.os.Bundle
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sonalive.data.MixUser
import com.velvatra.sonalive.data.PushType

class TXSubCloudRoomManager(config: Config, listener: TXSubCloudRoomListener?) : ISubCloudRoom, TXSubCloudRoomListener {

    val config = config
    var listener: TXSubCloudRoomListener? = listener
    /**
     * Kept in insertion order; lookups use find, so if two rooms share a uid only the first is
     * updated or removed.
     */
    var rooms: MutableList<TXSubCloudRoom> = mutableListOf()

    class Config(val data: LinkContentData, val liveType: PushType, val eglContext: Any?)

    override fun enterSubCloudRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(88661);
        // Entering a uid that is already tracked adds a second room rather than replacing the
        // first.
        val room = TXSubCloudRoom(config, this)
        room.enterSubCloudRoom(data)
        rooms.add(room)
        AppMethodBeat.o(88661);
    }

    override fun exitSubCloudRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(88663);
        val room = rooms.find { room -> room.roomData?.uid == data.uid }
        room?.let {
            // The room leaves the list before its exit runs, so any onMixUserChanged for that uid
            // arriving afterwards finds no room and is not forwarded.
            rooms.remove(room)
            room.exitSubCloudRoom(data)
        }
        AppMethodBeat.o(88663);
    }

    override fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int) {
        AppMethodBeat.i(88668);
        val room = rooms.find { room -> room.roomData?.uid == uid }
        room?.let {
            room.updateSeatPosition(uid, selfPosition, showPosition)
        }
        AppMethodBeat.o(88668);
    }

    /**
     * Builds a fresh list on each call and skips rooms whose roomData is still null, so the result
     * can be shorter than rooms.
     */
    fun getRoomDataList(): MutableList<SubCloudRoomData> {
        AppMethodBeat.i(88659);
        val roomDatas = mutableListOf<SubCloudRoomData>()
        rooms.forEach {
            it.roomData?.let {
                roomDatas.add(it)
            }
        }
        AppMethodBeat.o(88659);
        return roomDatas
    }

    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(88697);

        // Keyed by uid, so each sub-room yields at most one entry, and a later report for the same
        // uid overwrites an earlier one.
        var map = mutableMapOf<String, Int>()
        rooms.forEach { room ->
            val infos = room.roomData?.remoteVolume as? ArrayList<TRTCCloudDef.TRTCVolumeInfo>
            infos?.let {
                it.forEach { info ->
                    val r = rooms.find {
                        it.roomData?.userId == info.userId
                    }
                    r?.roomData?.uid?.let {
                        map.put(it, info.volume)
                    }
                }
            }
        }


        // Order follows map insertion, so each uid sits where the first list that mentioned it put
        // it.
        val volumes = arrayListOf<UserVolume>()
        map.forEach { entry ->
            val volume = UserVolume(entry.key, entry.value)
            volumes.add(volume)
        }

        listener?.onUserVolumes(volumes)
        AppMethodBeat.o(88697);
    }

    override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
        AppMethodBeat.i(88699);
        // Only an error whose extraInfo carries a non-empty uid removes a room; the error is
        // forwarded either way.
        var uid = extraInfo?.getString("uid")
        if(!TextUtils.isEmpty(uid)) {
            val room = rooms.find { uid == it.roomData?.uid }
            room?.let { rooms.remove(room) }
        }
        listener?.onError(errCode, errMsg, extraInfo)
        AppMethodBeat.o(88699);
    }

    override fun onMixUserChanged(user: MixUser) {
        AppMethodBeat.i(88702);
        val room = rooms.find { it.roomData?.uid == user.uid }
        room?.let {
            listener?.onMixUserChanged(user)
        }
        AppMethodBeat.o(88702);
    }

    override fun onSubRoomLeft(data: SubCloudRoomData) {
        AppMethodBeat.i(88704);
        listener?.onSubRoomLeft(data)
        AppMethodBeat.o(88704);
    }

    override fun onSubRoomJoined(data: SubCloudRoomData) {
        AppMethodBeat.i(88713);
        listener?.onSubRoomJoined(data)
        AppMethodBeat.o(88713);
    }

    override fun onSubRoomStopped() {
        AppMethodBeat.i(88714);
        listener?.onSubRoomStopped()
        AppMethodBeat.o(88714);
    }

    override fun onCustomCmdMessage(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        AppMethodBeat.i(88718);
        listener?.onCustomCmdMessage(userId, cmdID, seq, message)
        AppMethodBeat.o(88718);
    }

    override fun onRemoteViewReady(view: TXCloudVideoView, uid: String?) {
        AppMethodBeat.i(88716);
        listener?.onRemoteViewReady(view, uid)
        AppMethodBeat.o(88716);
    }

    override fun onStatistics(statistics: TRTCStatistics?) {
        AppMethodBeat.i(88719);
        listener?.onStatistics(statistics)
        AppMethodBeat.o(88719);
    }

    override fun onNetworkQuality(
        localQuality: TRTCCloudDef.TRTCQuality?,
        remoteQuality: java.util.ArrayList<TRTCCloudDef.TRTCQuality>?
    ) {
        AppMethodBeat.i(88721);
        listener?.onNetworkQuality(localQuality, remoteQuality)
        AppMethodBeat.o(88721);
    }

    fun release() {
        AppMethodBeat.i(88686);
        rooms.forEach {
            // Each room releases its own resources before the list is emptied; with listener null
            // afterwards, later room callbacks reach no one.
            it.releaseSubCloud()
        }
        rooms.clear()
        this.listener = null
        AppMethodBeat.o(88686);
    }
}
