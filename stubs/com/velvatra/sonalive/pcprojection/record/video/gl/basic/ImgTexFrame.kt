// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): a texture frame with its format, transform matrix and time stamp.
package com.velvatra.sonalive.pcprojection.record.video.gl.basic

class ImgTexFrame(val format: ImgTexFormat?, val textureId: Int, private val texMatrix: FloatArray, val pts: Long)
