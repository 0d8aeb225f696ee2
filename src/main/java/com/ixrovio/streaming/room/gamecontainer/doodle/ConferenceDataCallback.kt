/*
 * Receives whiteboard conference data for the doodle drawing session and discards it unused.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import com.velvatra.mercury.library.whiteboard.RTSConferenceData

object ConferenceDataCallback : (RTSConferenceData) -> Unit {
    override fun invoke(data: RTSConferenceData) {
    }

}
