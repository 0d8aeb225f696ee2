/*
 * Supplies one guide overlay piece: it inflates the guard guide layout and answers MaskComponent's
 * placement queries. Highlight shape and mask style come from MaskComponent's shared values, while
 * gravity, width and vertical offset are fixed numbers. Each method body sits between paired
 * AppMethodBeat.i/o calls.
 */
package com.elralix.chatroom.widget.guide

import android.view.LayoutInflater
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R

class GuardTintView : MaskComponent {
    override fun createView(inflater: LayoutInflater): View {
        AppMethodBeat.i(15446)
        // With a null root the inflated view gets no parent layout params, and the returned view
        // is not attached to anything.
        val inflate = inflater.inflate(R.layout.chatroom_guard_guide_layout, null)
        AppMethodBeat.o(15446)
        return inflate
    }

    override fun getHighlightShape(): Int {
        AppMethodBeat.i(15447)
        val h = MaskComponent.highlightShape
        AppMethodBeat.o(15447)
        return h
    }

    override fun getMaskStyle(): Int {
        AppMethodBeat.i(15447)
        val d = MaskComponent.maskStyle
        AppMethodBeat.o(15447)
        return d
    }

    override fun getGravity(): Int {
        AppMethodBeat.i(15447)
        AppMethodBeat.o(15447)
        return 8
    }

    override fun getWidth(): Int {
        AppMethodBeat.i(15447)
        AppMethodBeat.o(15447)
        return -1
    }

    override fun getOffsetY(): Int {
        AppMethodBeat.i(15447)
        AppMethodBeat.o(15447)
        return -16
    }

}
