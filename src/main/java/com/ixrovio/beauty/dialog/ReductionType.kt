/*
 * isReductionType scans all four constants, so a type matches only if it is -1, -2, -3 or 99.
 */
package com.ixrovio.beauty.dialog

/**
 * 各分组首项（恢复默认/原图）的业务类型，与 firstGroupIds 等分组里的美颜类型不重合；
 * 滤镜的原图项即滤镜类型 99
 */
enum class ReductionType(val value: Int) {
    BASIC(-1),
    SHAPE(-2),
    SLIGHTLY(-3),
    FILTER(99);

    companion object {
        fun isReductionType(type: Int): Boolean = values().any { it.value == type }
    }
}
