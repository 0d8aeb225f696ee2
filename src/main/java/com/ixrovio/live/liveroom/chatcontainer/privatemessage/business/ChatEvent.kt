package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage

/**
 * Asks the private message dialog to open the chat page of this session.
 */
class ChatEvent(val message: BusinessMessage)
