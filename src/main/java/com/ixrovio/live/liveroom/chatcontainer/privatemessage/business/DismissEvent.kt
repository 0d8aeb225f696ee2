package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

/**
 * Asks the private message dialog to close.
 */
object DismissEvent
