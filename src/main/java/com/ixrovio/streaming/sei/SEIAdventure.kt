/*
 * Serves as the SEI provider whose get returns cachedData, or an empty string while nothing is
 * cached.
 */
package com.ixrovio.streaming.sei

import com.google.gson.Gson
import com.velvatra.sona.component.video.SEIProvider

object SEIAdventure : SEIProvider {
    private var cachedData: String? = null

    private fun getCachedData() = cachedData.orEmpty()

    val gson: Gson = Gson()

    override fun get(): String {
        return getCachedData()
    }
}
