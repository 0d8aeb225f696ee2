/*
 * Cover preview response with a list of nullable cover entries.
 */
package com.ixrovio.streaming.module.cover.data

/**
 * 封面预览信息：提醒文案和各方向（type 0 横版、2 竖版）的封面及审核状态
 */
data class CoverGetBean(
    var reminding: String? = null,
    var coverImages: List<CoverImageInfo?>? = null
) {
    data class CoverImageInfo(
        var type: Int? = null,
        var coverImage: String? = null,
        var auditStatus: Int? = null,
        var sizeDesc: String? = null
    ) {
        /**
         * Returns coverImage unchanged, which may be null.
         */
        fun getImageUrl(): String? = coverImage
    }
}
