// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): the sending end of a frame connection: passes the format and every frame on to the connected sinks.
package com.velvatra.sonalive.pcprojection.record.video.gl.gles

import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class SrcConnector<T> {
    private val sinks = CopyOnWriteArrayList<SinkConnector<T>>()
    private var format: Any? = null

    fun connect(sink: SinkConnector<T>) {
        sinks.add(sink)
        format?.let { sink.onFormatChanged(it) }
    }

    fun onFormatChanged(obj: Any?) {
        format = obj
        if (obj != null) {
            sinks.forEach { it.onFormatChanged(obj) }
        }
    }

    fun onFrameAvailable(frame: T?, byteBuffer: ByteBuffer?) {
        sinks.forEach { it.onFrameAvailable(frame, byteBuffer) }
    }
}
