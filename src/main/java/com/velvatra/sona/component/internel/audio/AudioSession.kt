package com.velvatra.sona.component.internel.audio

/**
 * 拉流方式：MIX 拉混流，MULTI 分别拉每一路流，MIX_BX 拉自建混流服务的流
 */
enum class AudioSession {
    MIX,
    MULTI,
    MIX_BX
}
