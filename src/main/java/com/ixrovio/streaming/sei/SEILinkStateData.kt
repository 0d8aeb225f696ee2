/*
 * Turns lastState into a JSON SEI package on each get(). One SEIPackage and the seed counter
 * persist across calls. The header's length, sequence and timestamp are refreshed every time.
 */
package com.ixrovio.streaming.sei

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.sona.component.video.SEIProvider

/**
 * 连麦状态SEI
 */
object SEILinkStateData : SEIProvider {

    fun stateOrEmpty(): String = lastState ?: ""

    override fun get(): String {
        AppMethodBeat.i(100009)
        val s = stateOrEmpty()
        if (null == linkStateSEI) {
            linkStateSEI = SEIPackage()
            linkStateSEI!!.h = SEIHeader(
                    1, 0,
                    0, 0,
                    s.length, seed++, System.currentTimeMillis()
            )
        } else {
            // 内容与上次相同时标记为1，否则序号递增
            linkStateSEI?.h?.d = if (linkStateSEI!!.b == s) 1 else {
                seed++
                0
            }
            linkStateSEI?.h?.l = s.length
            linkStateSEI?.h?.n = seed
            linkStateSEI?.h?.ts = System.currentTimeMillis()
        }
        linkStateSEI!!.b = s
        val json = gson.toJson(linkStateSEI)
        AppMethodBeat.o(100009)
        return json
    }

    //最后一次数据
    @JvmStatic
    var lastState: String? = null

    @JvmStatic
    private var linkStateSEI: SEIPackage? = null

    private val gson = Gson()
}
