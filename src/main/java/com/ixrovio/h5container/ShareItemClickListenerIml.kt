/*
 * When a share item is clicked, copyContent goes to the system clipboard as plain text labelled
 * "copyLink" and a success toast appears. @Parcelize lets the listener travel inside a Parcel,
 * with copyContent as its only stored field.
 */
package com.ixrovio.h5container

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Parcel
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.share.ShareItemClickListener
import com.velvatra.lux.widget.toast.LuxToast

import kotlinx.android.parcel.Parcelize

@Parcelize
class ShareItemClickListenerIml(val copyContent: String?) : ShareItemClickListener {
    override fun onClick(view: View) {
        AppMethodBeat.i(38614)

        // The safe cast means a missing clipboard service skips the copy, but the success toast
        // below still shows.
        val cbm = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        val d = ClipData.newPlainText("copyLink", copyContent)

        cbm?.setPrimaryClip(d)

        LuxToast.showText("已成功复制到粘贴板")


        AppMethodBeat.o(38614)
    }

}
