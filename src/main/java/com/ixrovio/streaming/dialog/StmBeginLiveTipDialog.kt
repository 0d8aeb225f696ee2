/*
 * Shows a one-button notice dialog whose title, message and button label travel through the
 * fragment arguments. newInstance packs the three strings into a Bundle. initView uses
 * requireView, so it needs the view to exist; it reads the strings back, fills the layout and
 * gives the container a rounded background. Tapping the single button only dismisses the dialog.
 * Each patchable method first asks PatchDispatcher, and when the answer reports isSupported it
 * returns that result and skips its own body.
 */
package com.ixrovio.streaming.dialog

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.utils.LuxShapeBuilder

class StmBeginLiveTipDialog: BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_begin_live_tip
    }

    /**
     * Returns 300dp in pixels, for example 600 on a density-2 screen, unless the patch dispatch
     * answers first.
     */
    override fun getDialogWidth(): Int {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 960, 0)
        if (dispatch.isSupported) {
            return dispatch.result as Int
        }
        // The i and o calls share an id and wrap the work, so every path out of the body after i
        // also passes through the matching o.
        AppMethodBeat.i(64352);
        var width = dpToPx(300f)
        AppMethodBeat.o(64352);
        return width
    }

    override fun getDimAmount(): Float {
        return 0.3f
    }

    override fun windowAnimations(): Int {
        return -1
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 960, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64355);
        // Missing arguments and a missing title both yield an empty string rather than null.
        requireView().findViewById<TextView>(R.id.tvTitle).text = arguments?.getString("title") ?: ""
        val content = arguments?.getString("message") ?: ""
        // A null or empty message falls back to the stm_screen_privacy string. Any other message
        // is parsed as HTML, so tags in it render as markup rather than as text.
        requireView().findViewById<TextView>(R.id.tvMessage).text = if (TextUtils.isEmpty(content)) getResString(
            R.string.stm_screen_privacy) else Html.fromHtml(
            content)
        // newInstance stores null when the caller omits btnText, and that null shows the fixed
        // default label here.
        requireView().findViewById<LuxButton>(R.id.btnRoger).text = arguments?.getString("btnText") ?: "知道了"
        // Builds the container background in code: a solid lux_c12 colour with a 16dp corner value
        // converted to pixels.
        requireView().findViewById<LinearLayout>(R.id.containerView).background = LuxShapeBuilder()
            .solidColor(getResColor(R.color.lux_c12))
            .corners(255, dpToPxFloat(16f))
            .build()
        // The button's only job is to close the dialog; nothing is reported back to the caller.
        requireView().findViewById<LuxButton>(R.id.btnRoger).setOnClickListener {
            if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 959, 0).isSupported) {
                AppMethodBeat.i(64350);
                this@StmBeginLiveTipDialog.dismiss()
                AppMethodBeat.o(64350);
            }
        }
        AppMethodBeat.o(64355);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(64362);
        super.onDestroyView()
        AppMethodBeat.o(64362);
    }

    companion object {
        /**
         * The strings go into arguments rather than fields, so they survive the system recreating
         * the fragment. Nulls are stored as they are and replaced with defaults in initView.
         */
        fun newInstance(
            title: String?,
            message: String?,
            btnText: String? = null
        ): StmBeginLiveTipDialog {
            val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(title, message, btnText), this, false, 958, 0)
            if (dispatch.isSupported) {
                return dispatch.result as StmBeginLiveTipDialog
            }
            AppMethodBeat.i(64343);
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            bundle.putString("btnText", btnText)
            val fragment = StmBeginLiveTipDialog()
            fragment.arguments = bundle
            AppMethodBeat.o(64343);
            return fragment
        }
    }


}
