/*
 * Singleton SEI provider whose get wraps the current link string in a cached SEIPackage and
 * returns it as Gson JSON.
 */
package com.ixrovio.streaming.sei

import com.google.gson.Gson
import com.velvatra.sona.component.video.SEIProvider

/**
 * PK连线的SEI数据提供者
 */
object SEIPKLinkData : SEIProvider {

    private val gson = Gson()

    private var linkData: String? = null

    internal var pkLinkSei: SEIPackage? = null

    fun getLinkData(): String = linkData.orEmpty()

    override fun get(): String {
        val place = getLinkData()
        // Only the first call builds the package and header; later calls update the cached header
        // in place.
        if (null == pkLinkSei) {
            pkLinkSei = SEIPackage()
            pkLinkSei?.h = SEIHeader(1, 0, 0, 0, place.length, seed++, System.currentTimeMillis())
        } else {
            pkLinkSei?.h?.also { header ->
                if (pkLinkSei?.b == place) {
                    header.d = 1
                } else {
                    seed++
                    header.d = 0
                }
                header.l = place.length
                header.n = seed
                header.ts = System.currentTimeMillis()
            }
        }
        pkLinkSei?.b = place
        return gson.toJson(pkLinkSei)
    }
}
