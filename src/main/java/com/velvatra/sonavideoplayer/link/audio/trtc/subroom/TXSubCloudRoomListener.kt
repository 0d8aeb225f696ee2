/*
 * Declares the callbacks through which sub cloud room events reach an owner. TXSubCloudRoomManager
 * both implements these callbacks and holds another listener to forward each event to.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc.subroom

import android.os.Bundle
import android.view.View
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import java.util.ArrayList

/**
 * SubCloudRoom事件监听
 *
 */
interface TXSubCloudRoomListener {


    /**
     * The manager reads a "uid" string from extraInfo to decide which room to drop.
     */
    fun onError(errCode: Int, errMsg: String, extraInfo: Bundle)

    /**
     * Created rtc cloud.
     *
     * @param data the data
     */
    fun onRoomCreated(data: SubCloudRoomData)

    fun onRoomRemoved(data: SubCloudRoomData)

    fun onUserVolumes(userVolumes: ArrayList<UserVolume>)


    fun onReady()

    fun onUserViewChanged(view: View?, uid: String?)

    fun onRecvCustomMessage(userId: String, cmdID: Int, seq: Int, message: ByteArray)

    fun onUserLeft(uid: String)

}
