package com.velvatra.sona.component.audio

/**
 * 房间里的一路音频流：流 id、所属用户 id 与昵称。只有 id 时（按用户 uid 拉流的引擎）用户 id 即流 id
 */
data class AudioStream(
    val streamId: String,
    val userId: String,
    val userName: String
) {
    constructor(streamId: String) : this(streamId, streamId, "")
}
