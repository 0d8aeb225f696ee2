/*
 * This is a bottom-anchored dialog with a 0.7 dim that renders the programme list card through
 * Doric. newInstance stores the ProgramCombine. initViews later serializes it to JSON and loads
 * the CRFMListCard.js bundle asynchronously. When the script text arrives, initViews configures
 * the DoricPanel in the root view with the script and that JSON as its data. The panel is
 * configured only from the load callback.
 */
package com.elralix.chatroom.main.program

import android.view.Gravity
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.doric.BaseDoricDialog
import com.elralix.chatroom.entity.ProgramInfoModel
import com.velvatra.util.base.JsonUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class ProgramDialog : BaseDoricDialog() {
    /**
     * Set only through newInstance. While it is null, initViews loads nothing and the panel stays
     * unconfigured.
     */
    private var programCombine: ProgramInfoModel.ProgramCombine? = null

    companion object {
        fun newInstance(programmes: ProgramInfoModel.ProgramCombine): ProgramDialog {
            AppMethodBeat.i(12995)
            return ProgramDialog().also {
                it.programCombine = programmes
            }.apply {
                AppMethodBeat.o(12995)
            }
        }
    }


    override fun initViews() {
        AppMethodBeat.i(12998)
        programCombine?.let {
            val cardJson = JsonUtil.toJsonString(it)
            DoricJSLoaderManager.getInstance().loadJSBundle("assets://js/CRFMListCard.js")
                    .setCallback(object : AsyncResult.Callback<String> {
                        override fun onResult(str: String?) {
                            AppMethodBeat.i(12996)
                            // This runs after the asynchronous load, so the panel is looked up in
                            // mRootView at that moment rather than when initViews starts.
                            mRootView.findViewById<DoricPanel>(R.id.doricPanel).config(str, "", cardJson)
                            AppMethodBeat.o(12996)
                        }

                        override fun onFinish() {
                        }

                        override fun onError(th: Throwable?) {
                        }
                    })
        }
        AppMethodBeat.o(12998)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }
}
