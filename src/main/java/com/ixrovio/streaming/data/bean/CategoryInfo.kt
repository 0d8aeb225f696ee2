package com.ixrovio.streaming.data.bean

/**
 * 开播前所选品类的信息，anchorAccompanyVO 为主播在该品类下的陪玩状态
 */
data class CategoryInfo(
    var categoryId: Int? = null,
    var anchorAccompanyVO: AnchorAccompany? = null
)
