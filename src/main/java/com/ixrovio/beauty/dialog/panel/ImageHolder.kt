/*
 * Holds the image icon, its stroke overlay image and the name text of one panel row, so binding
 * code can set them without looking views up again.
 */
package com.ixrovio.beauty.dialog.panel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R

class ImageHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView){
    /**
     * Same id as the icon in CloseHolder, but typed as ImageView here, so a layout used with this
     * holder must put an ImageView under that id or the cast fails.
     */
    val iconView: ImageView = itemView.findViewById(R.id.tv_beauty_node_icon)
    val nameView: TextView = itemView.findViewById(R.id.tv_beauty_node_name)
    val iconStrokeView: ImageView = itemView.findViewById(R.id.tv_beauty_node_icon_stroke)

    init {
        AppMethodBeat.i(14215)
        AppMethodBeat.o(14215)
    }
}
