/*
 * Lazily built singleton over the "xxq_beauty" store, the same store name BeautyProPreference
 * uses, holding one Tencent beauty setting string.
 */
package com.ixrovio.beauty.utils

import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class BeautyBasicPreference private constructor() : BaseSPUtil(EnvironmentService.getInstance().getContext(), "xxq_beauty") {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BeautyBasicPreference() }

        @JvmStatic
        fun getInstance() = instanceLazy.value
    }

    /**
     * 腾讯美颜setting
     */
    fun setTencentBeautySetting(setting: String?) {
        // Read back through getTencentBeautySetting, which passes an empty string as the default
        // for this key.
        put("tencentBeauty", setting)
    }

    /**
     * 腾讯美颜setting
     */
    fun getTencentBeautySetting() = get("tencentBeauty", "")
}
