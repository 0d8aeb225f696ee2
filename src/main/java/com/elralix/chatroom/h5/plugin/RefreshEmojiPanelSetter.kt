/*
 * Supplies a fresh RefreshEmojiPanel each time it is applied to an observer's value.
 */
package com.elralix.chatroom.h5.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.RefreshEmojiPanel
import com.velvatra.pattern.Setter

internal object RefreshEmojiPanelSetter : Setter<RefreshEmojiPanel> {

    fun RefreshEmojiPanel?.createPanel(): RefreshEmojiPanel {
        AppMethodBeat.i(10574)
        val panel = RefreshEmojiPanel()
        AppMethodBeat.o(10574)
        return panel
    }

    /**
     * The incoming value is ignored: createPanel never reads its nullable receiver, so every call
     * returns a new panel.
     */
    override fun set(t: RefreshEmojiPanel?): RefreshEmojiPanel {
        AppMethodBeat.i(10573)
        val panel =
                t.createPanel()
        AppMethodBeat.o(10573)
        return panel
    }
}
