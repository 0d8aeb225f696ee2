/*
 * Keeps a list of TXSubCloudRoom instances between them and an outer TXSubCloudRoomListener. Each
 * room is built with the shared Config and this manager as its listener, and events are forwarded
 * outward while a listener is set. Rooms are looked up by the uid of their roomData, both on
 * removal and on error.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc.subroom

import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import java.util.ArrayList

class TXSubCloudRoomManager constructor(val config: TXSubCloudRoomManager.Config, var listener: TXSubCloudRoomListener?) : ISubCloudRoom, TXSubCloudRoomListener {

    /**
     * Rooms are kept in insertion order. Nothing rejects a duplicate uid, and lookups take the
     * first match.
     */
    private val rooms = ArrayList<TXSubCloudRoom>();

    override fun onUserLeft(uid: String) {
        AppMethodBeat.i(3337);
        listener?.onUserLeft(uid);
        AppMethodBeat.o(3337);
    }

    override fun onRecvCustomMessage(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        AppMethodBeat.i(3328);
        listener?.onRecvCustomMessage(userId, cmdID, seq, message);
        AppMethodBeat.o(3328);
    }

    override fun onReady() {
        AppMethodBeat.i(3324);
        listener?.onReady();
        AppMethodBeat.o(3324);
    }

    override fun addRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(3298);
        val r = TXSubCloudRoom(config, this)
        r.addRoom(data)
        rooms.add(r)
        AppMethodBeat.o(3298);
    }


    override fun removeRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(3301);
        val findRoom = rooms.firstOrNull {
            it.roomData?.uid == data.uid
        }

        // Inside apply, the found room is the nearest receiver. It leaves the list before its
        // removal runs. When nothing matches, nothing happens.
        findRoom?.apply {
            rooms.remove(this)
            removeRoom(data)
        }
        AppMethodBeat.o(3301);
    }

    override fun onUserViewChanged(view: View?, uid: String?) {
        AppMethodBeat.i(3333);
        listener?.onUserViewChanged(view, uid);
        AppMethodBeat.o(3333);
    }

    override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
        AppMethodBeat.i(3315);
        val uid = extraInfo.getString("uid") // 根据错误信息删除

        // A missing uid key gives null, which matches the first room whose roomData or uid is
        // null. The matched room only leaves the list before the error is forwarded.
        val findRoom = rooms.firstOrNull {
            it.roomData?.uid == uid
        }
        findRoom?.apply {
            rooms.remove(this)
        }

        listener?.onError(errCode, errMsg, extraInfo)
        AppMethodBeat.o(3315);
    }

    override fun onRoomCreated(data: SubCloudRoomData) {
        AppMethodBeat.i(3322);
        listener?.onRoomCreated(data)
        AppMethodBeat.o(3322);
    }


    open fun destroy() {
        AppMethodBeat.i(3304);
        rooms.forEach {
            it.releaseRoom()
        }
        rooms.clear()
        // Clearing the listener makes every forwarding method a no-op from here on.
        listener = null
        AppMethodBeat.o(3304);
    }

    override fun onRoomRemoved(data: SubCloudRoomData) {
        AppMethodBeat.i(3319);
        listener?.onRoomRemoved(data)
        AppMethodBeat.o(3319);
    }

    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(3311);
        listener?.onUserVolumes(userVolumes);
        AppMethodBeat.o(3311);
    }


    /**
     * Config
     */
    class Config(val data: LinkContentData) {

    }

}
