/*
 * Holds one effect setting in mutable fields that Java reads directly through @JvmField. The two
 * reset methods differ only in that resetValue also zeroes lutValue, and toString lists every
 * field for logging.
 */
package com.ixrovio.beauty.bean

/**
 * 一项美颜特效参数：特效名、强度(0~100)、资源路径和附加信息。
 * 美妆的 makeup.json 也按此结构解析，其中 alpha 为该项相对美妆强度的比例。
 */
class EffectParam {
    @JvmField
    var effectName: String? = null

    @JvmField
    var effectValue: Int = 0

    /**
     * 美妆里滤镜(lut)部分的强度
     */
    @JvmField
    var lutValue: Int = 0

    /**
     * Defaults to 1, so an entry with no alpha keeps the full makeup strength.
     */
    @JvmField
    var alpha: Float = 1f

    @JvmField
    var resourcePath: String? = null

    @JvmField
    var extraInfo: Map<String, String>? = null

    /**
     * 美妆强度和其滤镜强度归零，再次应用即移除该美妆
     */
    fun resetValue() {
        effectValue = 0
        lutValue = 0
    }

    /**
     * 美颜强度归零，再次应用即关闭该美颜项
     */
    fun resetParam() {
        effectValue = 0
    }

    override fun toString(): String {
        return "EffectParam(effectName=$effectName, effectValue=$effectValue, lutValue=$lutValue, alpha=$alpha, resourcePath=$resourcePath, extraInfo=$extraInfo)"
    }
}
