// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): a chain of filters run in the order added; each gets the texture the one before passed on.
package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

import java.nio.FloatBuffer

class GPUImageFilterGroup : GPUImageFilter(true) {
    private val filters = ArrayList<GPUImageFilter>()

    fun addFilter(filter: GPUImageFilter) {
        filters.add(filter)
    }

    override fun init() {
        super.init()
        filters.forEach { it.init() }
    }

    override fun onOutputSizeChanged(width: Int, height: Int) {
        super.onOutputSizeChanged(width, height)
        filters.forEach { it.onOutputSizeChanged(width, height) }
    }

    override fun draw(textureId: Int, frameBufferId: Int, vertexBuffer: FloatBuffer?, textureBuffer: FloatBuffer?): Int {
        var texture = textureId
        filters.forEach { texture = it.draw(texture, frameBufferId, vertexBuffer, textureBuffer) }
        return texture
    }
}
