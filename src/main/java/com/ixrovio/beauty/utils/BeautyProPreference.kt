/*
 * Lazily built singleton over the same "xxq_beauty" store as BeautyBasicPreference that keeps the
 * hot-point flag, a material mode string and four Tencent beauty strings: an overall one plus
 * separate makeup, filter and beauty parts. Each setter writes one fixed key and its getter reads
 * that same key back, so renaming a key leaves values saved under the old name unread.
 */
package com.ixrovio.beauty.utils

import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class BeautyProPreference private constructor() : BaseSPUtil(EnvironmentService.getInstance().getContext(), "xxq_beauty") {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BeautyProPreference() }

        @JvmStatic
        fun getInstance() = instanceLazy.value
    }

    /**
     * 是否显示热点
     */
    fun setBeautyHotPoint(show: Boolean) {
        put("KEY_BEAUTY_HOT_POINT", show)
    }

    /**
     * 是否显示热点
     */
    fun isBeautyHotPoint(): Boolean {
        // Reports false until setBeautyHotPoint(true) has been stored.
        return get("KEY_BEAUTY_HOT_POINT", false)
    }

    /**
     * 素材模式
     */
    fun setMaterialMode(mode: String) {
        put("KEY_BEAUTY_MATERIAL_MODE", mode)
    }

    /**
     * 素材模式
     */
    fun getMaterialMode(): String {
        // Returns the empty default when the key holds no value.
        return get("KEY_BEAUTY_MATERIAL_MODE", "")
    }

    /**
     * 腾讯美颜setting
     */
    fun setTencentBeautyPro(setting: String?) {
        put("tencentBeautyPro", setting)
    }

    /**
     * 腾讯美颜setting
     */
    fun getTencentBeautyPro(): String {
        return get("tencentBeautyPro", "")
    }

    /**
     * 腾讯美颜setting
     */
    fun setTencentBeautyProMakeUp(setting: String?) {
        // The makeup, filter and beauty parts use suffixed tencentBeautyPro keys, kept apart from
        // the whole-setting key.
        put("tencentBeautyPro_MakeUp", setting)
    }

    /**
     * 腾讯美颜setting
     */
    fun getTencentBeautyProMakeUp(): String {
        return get("tencentBeautyPro_MakeUp", "")
    }

    /**
     * 腾讯美颜setting
     */
    fun setTencentBeautyProFilter(setting: String?) {
        put("tencentBeautyPro_Filter", setting)
    }

    /**
     * 腾讯美颜setting
     */
    fun getTencentBeautyProFilter(): String {
        return get("tencentBeautyPro_Filter", "")
    }

    /**
     * 腾讯美颜setting
     */
    fun setTencentBeautyProBeauty(setting: String?) {
        put("tencentBeautyPro_Beauty", setting)
    }

    /**
     * 腾讯美颜setting
     */
    fun getTencentBeautyProBeauty(): String {
        return get("tencentBeautyPro_Beauty", "")
    }
}
