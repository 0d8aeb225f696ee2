/*
 * Binds a remote stream to an Android view for motion capture through a ZegoLiveRoom, logging
 * every request as a type-3 report event before checking its arguments.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.view.View
import com.velvatra.sona.component.audio.IAudioMotionCapture
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.zego.zegoliveroom.ZegoLiveRoom

internal class ZegoAudioMotionCapture(val liveRoom: ZegoLiveRoom) : IAudioMotionCapture {
    override fun updatePlayView(streamID: String?, view: View?) {
        val event = SonaReportEvent.Builder()
                .setContent("ZegoAudioMotionCapture updatePlayView streamId = $streamID , view = $view")
                .setType(3).build()
        SonaReport.report(event)
        // A null or empty stream ID or a null view is only logged; the room is not touched.
        if (streamID.isNullOrEmpty() || view == null) {
            return
        }
        // View mode 1 is applied to the stream before the view is attached.
        liveRoom.setViewMode(1, streamID)
        liveRoom.updatePlayView(streamID, view)
    }
}
