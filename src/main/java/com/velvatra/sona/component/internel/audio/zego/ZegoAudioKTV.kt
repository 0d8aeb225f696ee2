/*
 * Adapts a ZegoLiveRoom to the KTV audio interface, passing camera switching and play-view binding
 * straight to the room and returning its result where one exists.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.view.View
import com.velvatra.sona.component.audio.IAudioKTV
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.zego.zegoliveroom.ZegoLiveRoom

internal class ZegoAudioKTV(val liveRoom: ZegoLiveRoom) : IAudioKTV {
    var volume = 100
    override fun enableCamera(enable: Boolean): Boolean {
        return liveRoom.enableCamera(enable)
    }

    override fun updatePlayView(streamID: String?, view: View?) {
        val event = SonaReportEvent.Builder()
                .setContent("ZegoAudioKTV updatePlayView streamId = $streamID , view = $view")
                .setType(3).build()
        // The play-view request is reported before the room call, so it is logged even if that
        // call throws.
        SonaReport.report(event)
        liveRoom.updatePlayView(streamID, view)
    }

}
