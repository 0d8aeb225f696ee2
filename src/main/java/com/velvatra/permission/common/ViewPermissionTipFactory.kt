/*
 * Factory that builds a new ViewFloatTip for each createTip call. The activity serves as the
 * view's context, with no attributes, so the layout is inflated at once. A supported
 * PatchDispatcher result is returned instead.
 */
package com.velvatra.permission.common

import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal class ViewPermissionTipFactory : IPermissionTipFactory {
    override fun createTip(activity: Activity): IPermissionFloatTip {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(activity) as Array<Any?>, this, false, 17774, 0).apply {
            if (isSupported) return result as com.velvatra.permission.common.IPermissionFloatTip
        }

        AppMethodBeat.i(2144)
        val result = ViewFloatTip(activity, null)
        AppMethodBeat.o(2144)
        return result
    }
}
