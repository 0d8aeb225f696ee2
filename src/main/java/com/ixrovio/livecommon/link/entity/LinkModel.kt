package com.ixrovio.livecommon.link.entity

/**
 * 连麦模式：0 视频连麦，1 语音连麦
 */
enum class LinkModel(val linkModel: Int) {
    VIDEO(0),
    AUDIO(1);

    companion object {
        @JvmStatic
        fun fromValue(linkModel: Int?): LinkModel = if (linkModel == AUDIO.linkModel) AUDIO else VIDEO

        @JvmStatic
        fun isVoice(linkModel: Int?): Boolean = linkModel == AUDIO.linkModel

        @JvmStatic
        fun isAudioMode(linkModel: Int?): Boolean = isVoice(linkModel)

        /** 连麦类型值是否为语音连麦（按头像而非视频展示） */
        @JvmStatic
        fun isLinkTypeValue(linkModel: Int?): Boolean = isVoice(linkModel)

        /** 视频连麦（按画面展示） */
        @JvmStatic
        fun multi(linkModel: Int?): Boolean = !isVoice(linkModel)
    }
}
