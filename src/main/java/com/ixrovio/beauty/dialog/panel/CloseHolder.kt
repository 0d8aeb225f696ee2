/*
 * Holds the icon and name text views of one panel row, and gives the icon view its icon font once
 * when the holder is built.
 */
package com.ixrovio.beauty.dialog.panel

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.lego.iconfont.IconFontUtils

class CloseHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val iconView: TextView = itemView.findViewById(R.id.tv_beauty_node_icon)
    val nameView: TextView = itemView.findViewById(R.id.tv_beauty_node_name)

    init {
        AppMethodBeat.i(14212)
        // Runs once per holder, so a recycled row that is bound again keeps the font without
        // applying it again.
        IconFontUtils.applyIconFont(iconView)
        AppMethodBeat.o(14212)
    }
}
