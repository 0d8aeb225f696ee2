package com.ixrovio.baselive.im.msg

/**
 * 语音房座位变更时发给某个用户的提示
 */
data class VoiceSceneSeatMsgItem(
        var uid: String? = null,
        var text: String? = null
)
