/*
 * Holds the views of a recycler row that shows an icon-font glyph beside a name label, preparing
 * the icon view once at creation.
 */
package com.ixrovio.beauty.dialog.panel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.lego.iconfont.IconFontUtils

class TextIconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        AppMethodBeat.i(14738)
    }

    val iconView = itemView.findViewById<TextView>(R.id.tv_beauty_node_icon)
    val nameView = itemView.findViewById<TextView>(R.id.tv_beauty_node_name)

    init {
        // This block sits below the field declarations because initializers run in source order,
        // so iconView is already assigned when the icon font is applied.
        IconFontUtils.applyIconFont(iconView)
        AppMethodBeat.o(14738)
    }
}
