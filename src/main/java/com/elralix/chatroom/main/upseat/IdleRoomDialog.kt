/*
 * Shows a bottom-anchored dialog that renders a list of idle rooms through a Doric panel.
 * newInstance stores the IdleRoomResult on the instance. initViews then logs a page view with the
 * current room id and loads a JS bundle asynchronously. When the bundle text arrives, the dialog
 * configures the panel with that script, its name and the result's list serialized to JSON.
 */
package com.elralix.chatroom.main.upseat

import android.os.Bundle
import android.view.Gravity
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.doric.BaseDoricDialog
import com.elralix.chatroom.entity.IdleRoomResult
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.JsonUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

@PageId(name = "PageId-D5A34684")
class IdleRoomDialog : BaseDoricDialog() {
    /**
     * Set only by newInstance, and read inside the load callback rather than during setup.
     */
    private var result: IdleRoomResult? = null
    override fun initViews() {
        AppMethodBeat.i(13225);
        val driver = ChatRoomDriver.getInstance()
        // getInstance may return null, so the roomId value tracked here can be null.
        YppTracker.trackPage(this, mapOf("roomId" to driver?.getRoomId2()))

        DoricJSLoaderManager.getInstance().loadJSBundle("assets://js/CRDispatchFreeListCard.js")
                .setCallback(object : AsyncResult.Callback<String?> {
                    override fun onError(t: Throwable?) {}

                    override fun onFinish() {}

                    override fun onResult(s: String?) {
                        AppMethodBeat.i(13224);
                        renderPanel(s)
                        AppMethodBeat.o(13224);
                    }

                    private fun renderPanel(s: String?) {
                        AppMethodBeat.i(13223);
                        // The panel is looked up when the callback runs, so rootView must still
                        // exist when loading finishes.
                        rootView.findViewById<DoricPanel>(R.id.doricPanel).config(s, "CRDispatchFreeListCard", JsonUtil.toJsonString(result?.list))
                        AppMethodBeat.o(13223);
                    }

                })
        AppMethodBeat.o(13225);
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onDestroyView() {
        AppMethodBeat.i(13225);
        super.onDestroyView()
        AppMethodBeat.o(13225);
    }

    companion object {

        fun newInstance(result: IdleRoomResult): IdleRoomDialog {
            AppMethodBeat.i(13222);
            val bundle = Bundle()
            val dlg = IdleRoomDialog()
            // The bundle carries no values, and the result lives only in the instance field.
            dlg.arguments = bundle
            dlg.result = result
            AppMethodBeat.o(13222);
            return dlg
        }
    }
}
