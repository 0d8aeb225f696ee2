// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): the receiving end of a frame connection.
package com.velvatra.sonalive.pcprojection.record.video.gl.gles

import java.nio.ByteBuffer

interface SinkConnector<T> {
    fun onFormatChanged(obj: Any)

    fun onFrameAvailable(frameImg: T?, byteBuffer: ByteBuffer?)
}
