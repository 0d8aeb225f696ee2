/*
 * Builds a wrap-content popup that shows the red packet hint layout on its own background and
 * closes only through the layout's close button.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.elralix.chatroom.R
import com.velvatra.util.base.ResourceUtils

class RedPacketHintPopWindow(context: Context) : PopupWindow(context) {

    init {

        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT

        // The popup neither takes focus nor closes on outside touches, so input outside it keeps
        // reaching the screen below.
        isOutsideTouchable = false
        isFocusable = false

        val bgDrawable = ResourceUtils.getDrawable(R.drawable.chatroom_bg_red_packet_hint)
        setBackgroundDrawable(bgDrawable)

        // No parent is given, so the layout's root layout params are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_red_packet_hint, null, false)
        view.findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        contentView = view
    }

}
