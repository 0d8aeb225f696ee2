/*
 * Holds the views of a recycler row that shows a LuxSwitch beside a name label, looking both up
 * once when the holder is created.
 */
package com.ixrovio.beauty.dialog.panel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.velvatra.lux.widget.button.LuxSwitch

class SwitchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        AppMethodBeat.i(14731)
    }

    val switchView = itemView.findViewById<LuxSwitch>(R.id.beauty_recycler_panel_switch)
    val nameView = itemView.findViewById<TextView>(R.id.tv_beauty_node_name)

    /**
     * Kotlin runs initializers in source order, so this closing trace call comes after both
     * lookups, pairing with the opening call's 14731.
     */
    init {
        AppMethodBeat.o(14731)
    }
}
