// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): vertex and texture coordinate buffers for a full-frame quad.
package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object OpenGlUtils {
    private val CUBE = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    private val TEXTURE_NO_ROTATION = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)

    fun createVertexBuffer(): FloatBuffer = toBuffer(CUBE)

    fun createTextureBuffer(rotation: Rotation, flipHorizontal: Boolean, flipVertical: Boolean): FloatBuffer {
        val coords = when (rotation) {
            Rotation.NORMAL -> TEXTURE_NO_ROTATION
        }.copyOf()
        for (i in coords.indices step 2) {
            if (flipHorizontal) coords[i] = 1f - coords[i]
            if (flipVertical) coords[i + 1] = 1f - coords[i + 1]
        }
        return toBuffer(coords)
    }

    private fun toBuffer(values: FloatArray): FloatBuffer {
        val buffer = ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.put(values).position(0)
        return buffer
    }
}
