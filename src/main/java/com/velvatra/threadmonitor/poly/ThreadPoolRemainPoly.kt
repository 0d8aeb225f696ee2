/*
 * Fetches pool models from ThreadInfoUtilImpl, sorts them by remaining task count, and passes the
 * result to a callback in two forms. The first form is one joined text block and the second is one
 * call per model; both use the same sorted list, so their order matches.
 */
package com.velvatra.threadmonitor.poly

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl
import kotlin.math.max

/**
 * @desc: 线程池剩余PolyInfo
 */
internal object ThreadPoolRemainPoly {

    /**
     * 获取线程池剩余任务排序信息
     *
     * @param polyCallback 信息
     */
    fun computePoolRemain(offset: Int?, polyCallback: ((key: String, content: String) -> Unit)?) {
        // When the dispatcher reports the call as supported, the whole body is skipped, including
        // every callback call.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(offset, polyCallback), this, false, 18042, 0).isSupported) {
            return
        }
        AppMethodBeat.i(5166)
        // A null callback ends the method early, but AppMethodBeat.o is still called so that
        // i(5166) always has a matching o.
        polyCallback ?: kotlin.run {
            AppMethodBeat.o(5166)
            return
        }
        // A null, zero or negative offset becomes 1: null gives 1, -3 gives 1, and 5 stays 5.
        val modelState = ThreadInfoUtilImpl.getPoolRemainList(max(offset ?: 0, 1))
        if (modelState.size > 1) {
            modelState.sortWith(object : Comparator<IPolyModel> {
                override fun compare(o1: IPolyModel, o2: IPolyModel): Int {
                    val result = PatchDispatcher.dispatch(arrayOf<Any?>(o1, o2), this, false, 18041, 0)
                    if (result.isSupported) {
                        return result.result as Int
                    }

                    AppMethodBeat.i(5163)
                    // The arguments are swapped so that larger remaining sizes come first; sizes
                    // 3, 10, 7 end up as 10, 7, 3.
                    val kotlinPatchPosition = compareValues(o2.getRemainSize(), o1.getRemainSize())
                    AppMethodBeat.o(5163)
                    return kotlinPatchPosition
                }
            })
        }
        run {
            val stringBuilder = StringBuilder()
            val stringKey = "poolRemain_array"
            stringBuilder.append("$stringKey-----------------------------------------------------------${modelState.size}\n")
            modelState.forEach { r ->
                stringBuilder.append(r.string(stringKey))
                stringBuilder.append('\n')
            }
            polyCallback.invoke(stringKey, stringBuilder.toString())
        }

        run {
            val stringKey = "poolRemain_item"
            // The header goes out on its own and then each model goes out separately, so three
            // models make four callback calls in this block.
            polyCallback.invoke(
                stringKey,
                "$stringKey-----------------------------------------------------------${modelState.size}\n"
            )
            modelState.forEach { r ->
                polyCallback.invoke(stringKey, r.string(stringKey))
            }
        }
        AppMethodBeat.o(5166)
    }
}
