// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): the format (colour format and size) of a texture frame.
package com.velvatra.sonalive.pcprojection.record.video.gl.basic

class ImgTexFormat(private val colorFormat: Int, val width: Int, val height: Int)
