/*
 * Factory that returns a new DialogFloatTip on each createTip call, so callers get the dialog form
 * of the tip. The activity is only passed to PatchDispatcher, and a supported dispatch result is
 * returned instead of a new instance.
 */
package com.velvatra.permission.common

import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal class DialogPermissionTipFactory : IPermissionTipFactory {
    override fun createTip(activity: Activity): IPermissionFloatTip {
        PatchDispatcher.dispatch(arrayOf<kotlin.Any?>(activity) as Array<Any?>, this, false, 17767, 0).apply {
            if (isSupported) return result as com.velvatra.permission.common.IPermissionFloatTip
        }

        AppMethodBeat.i(2072)
        val result = DialogFloatTip()
        AppMethodBeat.o(2072)
        return result
    }
}
