// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): an off-screen frame buffer of a given size with its texture; create() names both, no GL object is made.
package com.velvatra.sonalive.pcprojection.record.video.gl.basic

import com.velvatra.sonalive.pcprojection.record.video.gl.gles.GlUtil

class FrameBuffer(private val width: Int, private val height: Int) {
    private var frameBufferId = 0
    private var textureId = 0

    fun create() {
        textureId = GlUtil.nextName()
        frameBufferId = GlUtil.nextName()
    }

    fun getFrameBufferId(): Int = frameBufferId

    fun getTextureId(): Int = textureId
}
