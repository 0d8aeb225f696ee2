/*
 * Callbacks a round-room preview receives: preview start and stop, live events and room messages.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent

interface RoundRoomPreview {

    fun onPreviewStart()

    fun onPreviewStop()

    fun onLiveEvent(event: LiveEvent)

    fun onRoomMessage(message: CRoomMessage)

}
