// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): the filter that samples the external (OES) texture with the SurfaceTexture's transform matrix.
package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

class OesInputFilter : GPUImageFilter(true) {
    private val transformMatrix = FloatArray(16)

    fun setTransformMatrix(matrix: FloatArray) {
        System.arraycopy(matrix, 0, transformMatrix, 0, minOf(matrix.size, transformMatrix.size))
    }
}
