/*
 * Registers app-wide default header and footer factories on SmartRefreshLayout, so layouts that
 * use the defaults get a CustomRefreshHead and a CustomRefreshFoot built from their own Context.
 * The outer method and each factory method first call PatchDispatcher.dispatch. A supported result
 * skips the body, and inside the factories that result is returned instead, cast to the custom
 * type.
 */
package com.ixrovio.lux

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.smartrefresh.CustomRefreshFoot
import com.ixrovio.lux.smartrefresh.CustomRefreshHead
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.DefaultRefreshFooterCreator
import com.velvatra.refresh.layout.api.DefaultRefreshHeaderCreator
import com.velvatra.refresh.layout.api.RefreshFooter
import com.velvatra.refresh.layout.api.RefreshHeader
import com.velvatra.refresh.layout.api.RefreshLayout

object LuxInitUtils {
    fun initSmartRefreshLayout() {
        // A supported result returns before either factory is registered and before
        // AppMethodBeat.i, so no matching o call is owed.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11648, 0)
                .isSupported
        ) {
            return
        }
        AppMethodBeat.i(75199)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(
                context: Context,
                layout: RefreshLayout
            ): RefreshHeader {
                val result: PatchResult = PatchDispatcher.dispatch(
                    arrayOf<Any?>(context, layout),
                    this,
                    false,
                    11646,
                    0
                )
                if (result.isSupported) {
                    // If dispatch returns an object of another type, this cast throws
                    // ClassCastException instead of returning it.
                    return result.result as CustomRefreshHead
                }
                AppMethodBeat.i(75183)
                // The layout argument is ignored, and a new header is built on every call.
                val customRefreshHead = CustomRefreshHead(context)
                AppMethodBeat.o(75183)
                return customRefreshHead
            }
        })
        SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
            override fun createRefreshFooter(
                context: Context,
                layout: RefreshLayout
            ): RefreshFooter {
                val result: PatchResult = PatchDispatcher.dispatch(
                    arrayOf<Any?>(context, layout),
                    this,
                    false,
                    11647,
                    0
                )
                if (result.isSupported) {
                    return result.result as CustomRefreshFoot
                }
                AppMethodBeat.i(75192)
                // As with the header, each call builds a new footer from the given context alone.
                val customRefreshFoot = CustomRefreshFoot(context)
                AppMethodBeat.o(75192)
                return customRefreshFoot
            }
        })
        AppMethodBeat.o(75199)
    }
}
