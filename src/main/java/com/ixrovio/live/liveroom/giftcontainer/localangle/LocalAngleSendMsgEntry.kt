package com.ixrovio.live.liveroom.giftcontainer.localangle

/**
 * Desc: 局部本地北驱发送消息对象
 */
class LocalAngleSendMsgEntry(var replied: String? = null, var content: String = "", var isRepeat: Boolean = false, var isNobleType: Boolean = false, var uid: String? = null, var msgType: Int = 0, var bigImage: String? = null, var emoticonId: String? = null)
