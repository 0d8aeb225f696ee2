package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

/**
 * Asks the private message dialog to go back from a chat page to the session list.
 */
object BackPressEvent
