/*
 * Callback contract through which a TRTC sub-room session reports lifecycle changes, media and
 * network updates, and errors to its implementer; it holds no state and fixes no call order.
 */
package com.velvatra.sonalive.link

import android.os.Bundle
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sonalive.data.MixUser
import java.util.ArrayList

interface TXSubCloudRoomListener {
    fun onCustomCmdMessage(userId: String, cmdID: Int, seq: Int, message: ByteArray)
    fun onSubRoomStopped()
    fun onSubRoomLeft(data: SubCloudRoomData)
    fun onSubRoomJoined(data: SubCloudRoomData)
    fun onRemoteViewReady(view: TXCloudVideoView, userId: String?)
    /**
     * Both quality arguments are nullable, so implementations must handle a missing local value or
     * remote list.
     */
    fun onNetworkQuality(localInfo: TRTCCloudDef.TRTCQuality?, remotes: ArrayList<TRTCCloudDef.TRTCQuality>?)
    fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?)
    fun onMixUserChanged(user: MixUser)
    fun onStatistics(statistics: TRTCStatistics?)
    fun onUserVolumes(userVolumes: ArrayList<UserVolume>)
}
