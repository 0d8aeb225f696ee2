/*
 * Mutable, serializable holder pairing a byte buffer with its length.
 */
package com.velvatra.sona.component.video

import java.io.Serializable
import java.nio.ByteBuffer

class VideoMediaSource(
    var bufLen: Int = 0,
    var buffer: ByteBuffer? = null
) : Serializable
