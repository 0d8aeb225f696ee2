/*
 * Receives the asynchronous outcome of a conference request: onSuccess gets the conference,
 * onError gets the RTSError.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSError

interface OnRTSResultListener {
    fun onSuccess(conference: RTSConference)
    fun onError(error: RTSError)
}
