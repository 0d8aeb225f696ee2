package com.velvatra.sona.component.video

import java.nio.ByteBuffer

/**
 * 音频数据
 */
class SonaLiveAudioFrame(val bufLen: Int, val buffer: ByteBuffer)
