/*
 * Int message-type codes held as compile-time constants in the companion of a source-only
 * annotation, so the annotation itself leaves nothing after compiling. Codes run 0 to 7, then jump
 * to 10, 11 and 100, with UNKNOWN at -1 below all of them.
 */
package com.velvatra.hermes.comm.consts

/**
 * 消息类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class HMessageType {
    companion object {
        /** 未知消息 */
        const val UNKNOWN = -1

        /** 文本消息 */
        const val TEXT = 0

        /** 图片消息 */
        const val IMAGE = 1

        /** 声音消息 */
        const val AUDIO = 2

        /** 视频消息 */
        const val VIDEO = 3

        /** 地理位置 */
        const val LOCATION = 4

        /** 通知消息 */
        const val NOTIFICATION = 5

        /** 文件消息 */
        const val FILE = 6

        /** 音视频聊天记录消息 */
        const val AVCHAT = 7

        /** 提醒消息(tip) */
        const val TIP = 10

        /** 机器人消息 */
        const val ROBOT = 11

        /** 自定义消息 */
        const val CUSTOM = 100
    }
}
