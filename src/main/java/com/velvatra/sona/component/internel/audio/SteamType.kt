/*
 * Names the audio stream slot an operation targets; values carry no data.
 */
package com.velvatra.sona.component.internel.audio

/**
 * 音频流的槽位：本地流、远端流列表、混流，以及追加（AREMOTE）与删除（DREMOTE）远端流
 */
enum class SteamType {
    LOCAL,
    REMOTE,
    MIX,
    AREMOTE,
    DREMOTE
}
