/*
 * Holds fixed login experiment values, a guest-mode switch read from Config, and builds the cover
 * and movie key-value pairs.
 */
package com.ixrovio.login.utils

import com.mivomex.common.Config

object LoginABUtil {
    /**
     * 是否投放
     */
    val isEnabled = false
    /**
     * 投放方案
     */
    val variant = 3

    /**
     * 游客「三方已登录」模式：与游客浏览同开关
     */
    fun isThirdGuestModeOn() = Config.isVisitorEnabled()

    /**
     * 引导绑定封面，目前只有一个策略
     */
    fun getCoverTypePair(): Pair<String, String> {
        return Pair("cover_type", "2")
    }

    /**
     * 电影绑定关系
     */
    fun getMovieTypePair(type: Int): Pair<String, String> {
        // Type 0, 1 and 3 map to "2", "3" and "5"; any other value, e.g. 2, falls to "4" before
        // being wrapped as movie_type.
        return when (type) {
            0 -> {
                "2"
            }
            1 -> {
                "3"
            }
            3 -> {
                "5"
            }
            else -> {
                "4"
            }
        }.run {
            Pair("movie_type", this)
        }
    }
}
