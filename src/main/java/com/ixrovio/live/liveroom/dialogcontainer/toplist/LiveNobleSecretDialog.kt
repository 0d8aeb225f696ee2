/*
 * Shows a fixed-width dialog for one of two privilege variants, picked by the nobleOpenType
 * argument. It has a close button and an action button that routes to a scheme. newInstance packs
 * the label, scheme and type into the fragment arguments, and initView2 reads them back with
 * defaults, so the dialog needs those arguments set before its view is initialized. Showing the
 * dialog and clicking its action button are both tracked with a code that getTypeCode derives from
 * the button label.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist

import android.os.Bundle
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker

class LiveNobleSecretDialog : BaseDialogFragment() {
    companion object {

        /**
         * A null type is stored as 0, which selects the default variant. A null label or scheme is
         * stored as null, and initView2 then replaces it with its default.
         */
        fun newInstance(btnContent: String?, scheme: String?, type: Int? = 0): LiveNobleSecretDialog {
            // When the dispatcher reports support, its result is cast and returned in place of a
            // freshly built dialog.
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(btnContent, scheme, type), this, false, 5110, 0)
            if (result.isSupported) {
                return result.result as LiveNobleSecretDialog
            }
            AppMethodBeat.i(76929)
            val dialog = LiveNobleSecretDialog()
            val args = Bundle()
            args.putString("btnUrl", scheme)
            args.putString("btnContent", btnContent)
            args.putInt("nobleOpenType", type.intOrZero())
            dialog.arguments = args
            AppMethodBeat.o(76929)
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_noble_secret
    }

    override fun getDialogWidth(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5113, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(76942)
        // A fixed 270 dp, converted to pixels for the current screen density.
        val width = LuxScreenUtil.dp2px(270F)
        AppMethodBeat.o(76942)
        return width
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5113, 0).isSupported) {
            return
        }
        AppMethodBeat.i(76938)
        val btnContent = requireArguments().getString("btnContent", "开通贵族")
        val btnUrl = requireArguments().getString("btnUrl", "")
        // Only type 1 selects the first image and text set. 0 and any other value fall through to
        // the second set.
        if (requireArguments().getInt("nobleOpenType", 0) == 1) {
            requireView().findViewById<YppImageView>(R.id.ivNobleType).setImageResource(R.drawable.live_img_enterroom_stealth)
            requireView().findViewById<TextView>(R.id.tvNobleTitle).text = "进房隐身"
            requireView().findViewById<TextView>(R.id.tvNobleDesc).text = "— 海皇及以上贵族特权 —"
        } else {
            requireView().findViewById<TextView>(R.id.tvNobleTitle).text = "榜单隐身"
            requireView().findViewById<TextView>(R.id.tvNobleDesc).text = "— 海帝及以上贵族特权 —"
            requireView().findViewById<YppImageView>(R.id.ivNobleType).setImageResource(R.drawable.live_img_rankstealth)
        }

        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvCloseNobleDialog))
        // Closing only dismisses the dialog and records no tracking event.
        requireView().findViewById<TextView>(R.id.tvCloseNobleDialog).setOnClickListener {
            AppMethodBeat.i(76932)
            dismiss()
            AppMethodBeat.o(76932)
        }
        // Routes to btnUrl, dismisses the dialog, then tracks the click. It uses the label
        // captured when initView2 ran, not the button's current text.
        requireView().findViewById<LuxButton>(R.id.btnNoble).setOnClickListener {
            AppMethodBeat.i(76933)
            RouterUtils.navigate(btnUrl)
            dismiss()
            YppTracker.trackClickWithArgs(
                "ElementId-GD583D7E",
                "PageId-H89A69BG",
                "btnType",
                getTypeCode(btnContent)
            )
            AppMethodBeat.o(76933)
        }
        val btnNoble = requireView().findViewById<LuxButton>(R.id.btnNoble)
        btnNoble.text = btnContent
        // Records the dialog being shown, through the click-tracking call, once per initView2 run.
        // It uses the same type code as the action button.
        YppTracker.trackClickWithArgs(
            "ElementId-56F429A7",
            "PageId-H89A69BG",
            "windowType",
            getTypeCode(btnContent)
        )
        AppMethodBeat.o(76938)
    }

    /**
     * The contains checks run in order, so a label with both keywords gives "0". The default label
     * also yields "0", and a label with neither keyword yields "2".
     */
    private fun getTypeCode(btnContent: String): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(btnContent), this, false, 5113, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(76940)
        val typeCode = when {
            btnContent.contains("开通") -> "0"
            btnContent.contains("升级") -> "1"
            else -> "2"
        }
        AppMethodBeat.o(76940)
        return typeCode
    }

}
