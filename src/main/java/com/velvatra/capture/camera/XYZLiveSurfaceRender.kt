/*
 * Holds a mirror flag that setMirror sets and release resets to false.
 */
package com.velvatra.capture.camera

/**
 * 编码 Surface 上的画面设置：镜像与否
 */
class XYZLiveSurfaceRender {

    private var mirror = false

    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
    }

    fun release() {
        mirror = false
    }
}
