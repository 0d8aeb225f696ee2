/*
 * Shows a notice that the user entered the room hidden, as clickable system-colored text followed
 * by a small blue icon. A tap routes to scheme through ARouter. scheme is read only when the tap
 * happens, so a value assigned after build still takes effect. parseData adds nothing beyond the
 * parent's parsing.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomNobleHideMessage : AbsCRoomMessage(-1) {

    /**
     * While scheme keeps its empty default, a tap does nothing.
     */
    var scheme: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 12825, 0).isSupported) {
                return
            }
            AppMethodBeat.i(32216)
            field = value
            AppMethodBeat.o(32216)
        }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 12825, 2)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(32220)
        // richFormat is ignored, and the one-line form is always used.
        this.richFormat = false
        val ssb = SpanUtils()
        // The trailing space separates the text from the icon appended after it.
        ssb.append("您已隐身进入直播间，点击可设置 ")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (PatchDispatcher.dispatch(arrayOf(widget), this, false, 12824, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(32211)
                        // An empty scheme skips navigation entirely.
                        if (!TextUtils.isEmpty(scheme)) {
                            ARouter
                                    .getInstance()
                                    .build(scheme)
                                    .navigation()
                        }
                        AppMethodBeat.o(32211)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        if (PatchDispatcher.dispatch(arrayOf(ds), this, false, 12824, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(32209)
                        // This overrides ClickableSpan's default link color and underline, so the
                        // text looks like plain system text.
                        ds.color = LiveColorHelper.getSysMsgColor()
                        ds.isUnderlineText = false
                        AppMethodBeat.o(32209)
                    }
                })
        // The blue icon is appended after the clickable text and before content is created, so it
        // is part of the same line.
        buildContentImg(ssb, R.drawable.base_live_goin_blue, -1, 1, 12f, 12f)
        content = ssb.create()
        AppMethodBeat.o(32220)
        return this
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12825, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32218)
        super.parseData(data)
        AppMethodBeat.o(32218)
    }

}
