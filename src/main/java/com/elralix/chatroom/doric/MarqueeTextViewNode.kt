/*
 * Doric shader node, registered as MarqueeText, that renders its text in a single-line TextView
 * set to scroll as a marquee. Android runs the marquee only while the view is selected, so the
 * script's isOpen property starts and stops scrolling through the view's selected state.
 */
package com.elralix.chatroom.doric

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSValue

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.TextNode

@DoricPlugin(name = "MarqueeText")
class MarqueeTextViewNode(context: DoricContext?) : TextNode(context) {
    override fun build(): TextView {
        AppMethodBeat.i(10257);
        val textView = TextView(context)
        textView.setSingleLine()
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        // A limit of -1 repeats the marquee without end.
        textView.marqueeRepeatLimit = -1
        AppMethodBeat.o(10257);
        return textView
    }

    override fun blend(view: TextView, name: String, prop: JSValue) {
        AppMethodBeat.i(10259);
        super.blend(view, name, prop)
        if (name == "isOpen") {
            // A non-boolean isOpen is ignored, and the current selection stays as it was.
            if (!prop.isBoolean) {
                AppMethodBeat.o(10259);
                return
            }
            val isOpen = prop.asBoolean().value()
            view.isSelected = isOpen
        }
        AppMethodBeat.o(10259);
    }
}
