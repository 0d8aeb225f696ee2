// Stand-in for the capture SDK's CustomFrameRender (com.velvatra.capture, which no source holds): would draw a user's texture frames onto a TextureView. It keeps its view, the mirror state and the last frame of its user; nothing is drawn.
package com.velvatra.capture.camera

import android.view.TextureView
import com.velvatra.capture.data.XYZLiveVideoFrame

class CustomFrameRender(private val userId: String?) {
    private var textureView: TextureView? = null
    private var flippedHorizontal = false
    private var lastFrame: XYZLiveVideoFrame? = null
    private var frameCount = 0L

    fun bindTextureView(textureView: TextureView?) {
        this.textureView = textureView
    }

    fun setRenderView(textureView: TextureView?) {
        bindTextureView(textureView)
    }

    /** Frames of another user than the one this render was made for are not its own. */
    fun renderFrame(userId: String?, frame: XYZLiveVideoFrame) {
        if (textureView == null || userId != this.userId) {
            return
        }
        lastFrame = frame
        frameCount++
    }

    fun flipHorizontal() {
        flippedHorizontal = !flippedHorizontal
    }

    fun release() {
        textureView = null
        lastFrame = null
    }
}
