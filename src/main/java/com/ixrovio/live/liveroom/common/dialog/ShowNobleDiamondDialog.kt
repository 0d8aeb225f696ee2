/*
 * Shows a dialog fragment with a title and a description, both passed in through its arguments.
 * newInstance stores the two strings under the keys "title" and "desc", and initView2 reads them
 * back to fill the text views. The close view gets an icon font and dismisses the dialog when
 * clicked. Each patchable method first asks PatchDispatcher, and when the result is supported it
 * returns that result and skips its own body.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.os.Bundle
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import kotlinx.android.synthetic.main.live_noble_diamond_dialog.*

/**
 * 展示贵族钻石标题与说明的 Dialog
 **/

class ShowNobleDiamondDialog : ManagedDialogFragment() {
    companion object {
        fun newInstance(title: String, desc: String): ShowNobleDiamondDialog {
            // When the dispatch result is supported, it is cast and returned in place of a new
            // dialog, so no bundle is built.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(title, desc), this, false, 4376, 0)
            if (result.isSupported) {
                return result.result as ShowNobleDiamondDialog
            }
            AppMethodBeat.i(54169)
            val dialog = ShowNobleDiamondDialog()
            val bundle = Bundle()
            // These keys must match the ones initView2 reads, or the dialog keeps the layout's
            // text.
            bundle.putString("title", title)
            bundle.putString("desc", desc)
            dialog.arguments = bundle
            AppMethodBeat.o(54169)
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_noble_diamond_dialog
    }

    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4378, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(54184)
        // The width comes from the qb_px_270 dimension resource, converted to pixels.
        val width = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_270)
        AppMethodBeat.o(54184)
        return width
    }

    override fun windowAnimations(): Int {
        return -1
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4378, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54181)
        IconFontUtils.applyIconFont(tvClose)
        tvClose.setOnClickListener { dismiss() }
        val arguments = arguments
        // Arguments are null only when the dialog was built without newInstance, and then both
        // texts stay as set in the layout.
        arguments?.let { bundle ->
            val title = bundle.getString("title")
            // TextUtils.isEmpty is true for both null and "", so a missing or blank title leaves
            // the layout's default text.
            if (!TextUtils.isEmpty(title)){
                tvNobleDiamond.text = title
            }
            val desc = bundle.getString("desc")
            if (!TextUtils.isEmpty(desc)){
                tvNobleDiamondDesc.text = desc
            }
        }
        AppMethodBeat.o(54181)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(54194)
        super.onDestroyView()
        AppMethodBeat.o(54194)
    }
}
