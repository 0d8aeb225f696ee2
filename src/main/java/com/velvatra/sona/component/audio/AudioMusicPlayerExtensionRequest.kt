package com.velvatra.sona.component.audio

/**
 * 请求一首歌的扩展信息
 */
class AudioMusicPlayerExtensionRequest(val musicId: String)
