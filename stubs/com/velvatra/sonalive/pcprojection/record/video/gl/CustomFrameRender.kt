// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): the renderer that would draw each frame onto the encoder's input surface. It keeps the surface, its size and the last frame; nothing is drawn.
package com.velvatra.sonalive.pcprojection.record.video.gl

import android.view.Surface

class CustomFrameRender {
    private var surface: Surface? = null
    private var width = 0
    private var height = 0
    private var lastFrame: TextureVideoFrame? = null
    private var frameCount = 0L

    fun init(surface: Surface?, width: Int, height: Int) {
        this.surface = surface
        this.width = width
        this.height = height
    }

    fun render(frame: TextureVideoFrame) {
        if (surface == null) {
            return
        }
        lastFrame = frame
        frameCount++
    }
}
