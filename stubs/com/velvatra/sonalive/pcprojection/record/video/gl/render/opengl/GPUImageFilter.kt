// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): a GL filter: keeps its output size and whether it draws to the screen or a frame buffer; draws nothing.
package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

import java.nio.FloatBuffer

open class GPUImageFilter(private val drawToFrameBuffer: Boolean = true) {
    private var outputWidth = 0
    private var outputHeight = 0
    private var initialized = false

    open fun init() {
        initialized = true
    }

    open fun onOutputSizeChanged(width: Int, height: Int) {
        outputWidth = width
        outputHeight = height
    }

    /** Returns the texture the next filter reads: nothing is drawn, so the input is passed on. */
    open fun draw(textureId: Int, frameBufferId: Int, vertexBuffer: FloatBuffer?, textureBuffer: FloatBuffer?): Int = textureId
}
