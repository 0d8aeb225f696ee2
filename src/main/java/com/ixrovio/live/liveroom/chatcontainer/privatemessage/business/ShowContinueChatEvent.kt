package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

/**
 * This object holds no state, and every reference is the same instance.
 */
object ShowContinueChatEvent {
}
