/*
 * Turns a "layout" string from a JSON payload into player ratio data and hands it to a callback,
 * along with a log text. The last layout seen is kept in a field, so the callback runs only when
 * the value changes. Calling clearLayout or setLayout resets or seeds that memory; after
 * clearLayout, the next layout dispatches even if it repeats.
 */
package com.ixrovio.baselive.sei

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class SEIDataQuickRecParser {
    companion object {
        init {
            AppMethodBeat.i(62364);
            AppMethodBeat.o(62364);
        }
    }

    @JvmField
    var layout: String? = null

    fun clearLayout() {
        layout = null
    }

    fun getLayout(): String? {
        return layout
    }

    /**快速恢复能力**/
    fun dispatchPlayerRatio(
            version: Int,
            data: JSONObject,
            dispatcher: (SEIData, String) -> Unit
    ) {
        if (PatchDispatcher.dispatch(arrayOf(version, data, dispatcher), this, false, 13625, 0).isSupported) return
        AppMethodBeat.i(62358)

        val newLayout = data.getString("layout")
        // A missing key or a layout equal to the stored one does nothing. For example, "1;0;16:9"
        // yields (false, true, 16, 9).
        if (newLayout != null && layout != newLayout) {
            layout = newLayout
            // An empty string dispatches default ratio data.
            val value = if (newLayout.isEmpty()) {
                SEIData.PlayerRatioData()
            } else {
                try {
                    // layout 格式："a;b;m:n"，a、b 为 "0" 时取 true，m、n 为整数
                    val layoutList = layout!!.split(";")
                    val ratio = layoutList[2]
                    val ratioList = ratio.split(":")
                    SEIData.PlayerRatioData(layoutList[0] == "0", layoutList[1] == "0",
                            ratioList[0].toInt(),
                            ratioList[1].toInt())
                } catch (e: Exception) {
                    SEIData.PlayerRatioData()
                }
            }
            dispatcher(value, "layout ==> $newLayout")
        }
        AppMethodBeat.o(62358)
    }

    fun setLayout(layout: String?) {
        this.layout = layout
    }
}
