package com.ixrovio.beauty.bean

import android.graphics.Bitmap

/**
 * 合流画面中的一个用户：位置、画面大小、纹理和缩放，没有视频纹理时用 userBitmap 或占位图
 */
class XYZMixUser(
    val uid: String?,
    val posX: Float,
    val posY: Float,
    val videoWidth: Int,
    val videoHeight: Int,
    var textureId: Int,
    val videoScaleX: Float,
    val isLocalUser: Boolean,
    val placeholderBitmap: Bitmap?,
    val userBitmap: Bitmap?
)
