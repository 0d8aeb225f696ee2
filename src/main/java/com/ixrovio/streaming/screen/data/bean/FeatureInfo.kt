/*
 * Parcelable description of one feature module, with its icon, name, jump scheme and type.
 */
package com.ixrovio.streaming.screen.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeatureInfo(
        var newFeature: Int,    //是否是新的功能模块：1-是 0-否
        var icon: String?,      //模块icon图标
        val name: String?,      //模块名称
        val scheme: String?,    //跳转scheme
        val type: Int           //类型
) : Parcelable {


    /**
     * Only the value 1 counts as new, so 0 or any other number gives false.
     */
    fun isNewFeature() = newFeature == 1

    companion object {
        /**
         * 类型：清晰度设置
         */
        const val TYPE_DEFINITION = 3
    }
}
