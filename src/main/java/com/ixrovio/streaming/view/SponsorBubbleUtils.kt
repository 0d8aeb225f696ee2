/*
 * Keeps a most recent first list of (kind, text) pairs, with at most one entry per kind, and shows
 * the front entry's text on a bound TextView. show moves a kind to the front with its new text.
 * dismiss drops a kind and falls back to the next entry, or hides the label when none remain. A
 * click reports the front kind to clickListener.
 */
package com.ixrovio.streaming.view

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.Pair

class SponsorBubbleUtils {
    private var label: TextView? = null
    /**
     * Index 0 is always the entry on display, and no two entries share a kind.
     */
    private var history = ArrayList<Pair<String, String>>()

    private var clickListener: SponsorBubbleClickListener? = null

    interface SponsorBubbleClickListener {
        /**
         * Fires when user click on the bubble
         * @param kind The message type that was clicked.
         */
        fun onBubbleClick(kind: String)
    }

    fun bindLabel(label: TextView?) {
        AppMethodBeat.i(1668)
        this.label = label
        label?.setOnClickListener {
            AppMethodBeat.i(1667)
            // With an empty history, a click does nothing.
            if (history.size > 0) {
                clickListener?.onBubbleClick(history[0].first)
            }
            AppMethodBeat.o(1667)
        }
        AppMethodBeat.o(1668)
    }

    /**
     * display a new message on Bubble
     *
     * @param kind     a string that representing the message category
     * @param context  will be displayed on the bubble
     */
    fun show(kind: String, context: String) {
        AppMethodBeat.i(1669)
        synchronized(history) {
            // Removing any older entry of the same kind keeps kinds unique. Example:
            // show("a","x"), show("b","y"), show("a","z") leaves [(a,z),(b,y)] and displays "z".
            history.firstOrNull { it.first == kind }
                ?.let { history.remove(it) }
            history.add(0, Pair(kind, context))
            this.label?.setText(history[0].second)
            this.label?.setVisibility(View.VISIBLE)
        }
        AppMethodBeat.o(1669)
    }

    fun dismiss(kind: String) {
        AppMethodBeat.i(1670)
        synchronized(history) {
            // Dismissing a kind that is not present removes nothing, but still refreshes the label
            // from the front entry.
            history.firstOrNull { it.first == kind }
                ?.let { history.remove(it) }
            if (history.size > 0) {
                this.label?.setVisibility(View.VISIBLE)
                this.label?.setText(history[0].second)
            } else {
                this.label?.setVisibility(View.GONE)
            }
        }
        AppMethodBeat.o(1670)
    }

    fun getCurrentKind(): String? {
        AppMethodBeat.i(1671)
        // Returns null when no bubble is pending, otherwise the kind on display.
        if (history.size > 0)
            return history[0].first.also {
                AppMethodBeat.o(1671)
            }
        AppMethodBeat.o(1671)
        return null
    }
}
