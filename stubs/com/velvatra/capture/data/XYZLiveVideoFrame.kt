// Stand-in for the capture SDK's XYZLiveVideoFrame (com.velvatra.capture, which no source holds): a video frame carried as a texture, with its size.
package com.velvatra.capture.data

class XYZLiveVideoFrame {
    var width = 0
    var height = 0
    var texture: XYZLiveTexture? = null
}
