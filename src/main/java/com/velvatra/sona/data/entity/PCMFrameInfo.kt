package com.velvatra.sona.data.entity

/**
 * PCM 播放器送出的一帧：数据与有效长度（字节）
 */
class PCMFrameInfo(val data: ByteArray, val size: Int)
