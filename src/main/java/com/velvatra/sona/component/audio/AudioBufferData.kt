package com.velvatra.sona.component.audio

/**
 * One frame of PCM audio handed to audio plugin observers.
 */
class AudioBufferData(var data: ByteArray)
