/*
 * Reports the first rendered remote video frame of a sub-room once, by setting the room's shared
 * flag and posting a user-left callback with the room's uid on the UI thread.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc.subroom

import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.velvatra.sonavideoplayer.helper.runOnUiThread
import com.velvatra.util.log.LogUtil

class SubCloudRemoteVideoRenderListener: TRTCCloudListener.TRTCVideoRenderListener {
    /**
     * Must be set before the SDK delivers any frame, or reading it throws.
     */
    lateinit var room: TXSubCloudRoom

    override fun onRenderVideoFrame(
        s: String?,
        i: Int,
        trtcVideoFrame: TRTCCloudDef.TRTCVideoFrame?
    ) {
        LogUtil.i("XYZLiveSubCloudRoom:RemoteVideoRenderListener uid${room.roomData?.uid}")
        // The flag is shared with the room's own render listener, so whichever sees a frame first
        // wins and later frames only log.
        if(room.firstFrameRendered) return
        room.firstFrameRendered = true
        room.runOnUiThread {
            room.listener?.onUserLeft(room.roomData?.uid ?: "")
        }
    }
}
