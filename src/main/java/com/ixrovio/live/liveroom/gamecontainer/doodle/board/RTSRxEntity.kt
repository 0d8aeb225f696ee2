package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSError

/**
 * Description: Board相关回调的封装
 *
 */
class RTSRxEntity(
    val isSuccess: Boolean,
    val conference: RTSConference? = null,
    val error: RTSError? = null
)
