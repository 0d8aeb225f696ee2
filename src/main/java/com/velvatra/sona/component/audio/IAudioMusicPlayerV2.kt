/*
 * Single play method; musicResourceType is passed as a raw Int.
 */
package com.velvatra.sona.component.audio

/**
 * 版权音乐播放器：按歌曲 id 与资源类型（MusicResourceType）加载并播放
 */
interface IAudioMusicPlayerV2 {
    fun play(musicId: String, musicResourceType: Int)
}
