/*
 * Shows a centred dialog with a description, a tick that can be toggled, and confirm and cancel
 * buttons that report the tick state. newInstance stores the title under "key_title" in the
 * arguments, and initView2 reads it back into the description view. Both buttons pass the current
 * selected flag, plus whether confirm was pressed, to the callback and then dismiss the dialog.
 */
package com.ixrovio.livecommon.common.widget

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.livecommon.R
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseDialogFragment

class LcTipsDialog : BaseDialogFragment() {

    /**
     * Holds the state that the tick currently shows; either button sends it to the callback.
     */
    private var selected = false

    private var callback:((selected: Boolean, confirm: Boolean) -> Unit)? = null

    companion object {
        fun newInstance(title: String): LcTipsDialog {
            val bundle = Bundle()
            bundle.putString("key_title", title)
            val dialog = LcTipsDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.livecommon_dialog_with_tips_layout
    }

    override fun getGravity() = Gravity.CENTER
    override fun initView2() {
        // If the argument is missing, the description is set to null and shows no text.
        requireView().findViewById<TextView>(R.id.tvDescription).text = arguments?.getString("key_title")
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            callback?.invoke(selected, true)
            dismiss()

        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            callback?.invoke(selected, false)
            dismiss()
        }
        IconFontUtils.applyIconFont(requireView().findViewById(R.id.tvSelect))
        // This first call turns selected from false to true and draws the selected icon, so the
        // dialog opens with the tick on.
        toggleSelection()
        requireView().findViewById<TextView>(R.id.tvSelect).setOnClickListener {
            toggleSelection()
        }
    }

    /**
     * 切换选中状态，并按切换后的状态刷新勾选按钮
     */
    private fun toggleSelection() {
        // Each branch draws the state after the flip. When selected is true it shows the unselect
        // icon in C9C9C9, otherwise the select icon in lux_c40, and only then is selected
        // inverted.
        if (selected) {
            IconFontUtils.applyIconFontString(requireView().findViewById(R.id.tvSelect), context?.getString(R.string.live_universe_btn_unselect))
            requireView().findViewById<TextView>(R.id.tvSelect)?.setTextColor(ResourceUtil.getColor(R.color.xxqui_C9C9C9))
        } else {
            IconFontUtils.applyIconFontString(requireView().findViewById(R.id.tvSelect), context?.getString(R.string.live_universe_btn_select))
            requireView().findViewById<TextView>(R.id.tvSelect)?.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
        }
        selected = !selected
    }

    fun getCallback(): ((selected: Boolean, confirm: Boolean) -> Unit)? {
        return callback
    }

    /**
     * The callback is read when a button is tapped, so it can be set at any time before that; with
     * null, the buttons only dismiss the dialog.
     */
    fun setOnCallback(callback: ((selected: Boolean, confirm: Boolean) -> Unit)?) {
        this.callback = callback
    }
}
