/*
 * Callbacks for an RTP view opening, closing and receiving a text message.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink

interface RTPViewListener {
    fun onOpen()
    fun onClose()
    fun onMessage(message: String)
}
