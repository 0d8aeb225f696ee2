package com.ixrovio.beauty.bean

/**
 * 保存的美颜选择：美颜项、滤镜、美妆、美颜开关和素材版本，以 json 存在偏好里
 */
data class BeautySaveInfo(
    var beauties: MutableList<Node>? = null,
    var filter: Node? = null,
    var makeup: Node? = null,
    var openBeauty: Boolean = true,
    var version: String? = ""
)
