package com.elralix.chatroom.ui.base

import android.view.Gravity
import android.view.ViewGroup

/**
 * Base for chatroom dialogs whose window fills the screen; the layout lays out its panel inside.
 */
abstract class BaseFullscreenDialogFragment : BaseChatroomDialogFragment() {

    override fun isFullWidth(): Boolean = true

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
