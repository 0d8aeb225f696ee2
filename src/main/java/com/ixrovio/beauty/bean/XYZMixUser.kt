package com.ixrovio.beauty.bean

import android.graphics.Bitmap

/**
 * 合流画面中的一个用户：位置、画面大小、纹理和缩放，没有视频纹理时用 userBitmap 或占位图
 */
class XYZMixUser(
    val uid: String?,
    var posX: Float,
    var posY: Float,
    var videoWidth: Int,
    var videoHeight: Int,
    var textureId: Int,
    var videoScaleX: Float,
    val isLocalUser: Boolean,
    var placeholderBitmap: Bitmap?,
    var userBitmap: Bitmap?
)
