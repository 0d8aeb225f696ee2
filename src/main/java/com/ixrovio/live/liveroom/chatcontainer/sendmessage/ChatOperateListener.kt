package com.ixrovio.live.liveroom.chatcontainer.sendmessage

/**
 * Callbacks for a chosen user, a chosen content, or both together.
 */
interface ChatOperateListener {
    fun onUserSelected(username: String)
    fun onContentSelected(content: String)
    fun onUserContentSelected(username: String, content: String)
}
