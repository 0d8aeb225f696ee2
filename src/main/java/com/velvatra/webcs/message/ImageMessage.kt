package com.velvatra.webcs.message

/**
 * 图片消息：本地路径只在本机有效，上传后填入 remoteUrl，progress 为上传进度
 */
class ImageMessage(
    messageId: String,
    @Transient val localPath: String,
    var remoteUrl: String,
    var progress: Int,
    val length: Long,
    val width: Int,
    val height: Int
) : Message(messageId, 2)
