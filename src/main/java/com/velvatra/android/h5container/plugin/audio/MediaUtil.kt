/*
 * Shows an alert dialog over whatever activity AppLifecycleManager reports as current; the session
 * delegate calls it when a focus request fails. When there is no current activity, nothing is
 * shown. JvmOverloads gives Java callers a no-argument form, which puts a null listener on the
 * positive button.
 */
package com.velvatra.android.h5container.plugin.audio

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager

object MediaUtil {
    @JvmStatic
    @JvmOverloads
    fun showAlertDialog(listener: DialogInterface.OnClickListener? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), null, true, 14158, 10).isSupported) {
            return
        }
        AppMethodBeat.i(62485);
        AppLifecycleManager.getInstance().getCurrentActivity()?.let {
            LuxAlertDialog.Builder(it)
                .setMessage("aaa")
                .setPositiveButton("aaa", listener)
                .show()
        }
        AppMethodBeat.o(62485);
    }
}
