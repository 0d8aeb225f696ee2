package com.ixrovio.beauty.bean

/**
 * 处理后的一帧视频纹理：texture 为输入纹理，textureId 为美颜/混流后要推出或显示的纹理，宽高为该帧尺寸。
 */
class VideoFrameData(
    @JvmField val texture: Int,
    @JvmField val textureId: Int,
    @JvmField val width: Int,
    @JvmField val height: Int
)
