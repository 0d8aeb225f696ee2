/*
 * Shows a help dialog fragment whose headline text depends on an integer given at creation, with
 * one button that copies a fixed link to the clipboard and one that dismisses the dialog.
 * newInstance stores the integer in the fragment's arguments under "typeShow", so it is kept when
 * the fragment is re-created. initView2 reads the integer back to pick the text and wires both
 * click listeners on views from the layout named by getLayoutId.
 */
package com.ixrovio.streaming.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.widget.toast.LuxToast

class PcLiveHelperDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(typeShow: Int): PcLiveHelperDialog {
            AppMethodBeat.i(64317);
            val args = Bundle()
            val fragment = PcLiveHelperDialog()
            args.putInt("typeShow", typeShow)
            fragment.arguments = args
            AppMethodBeat.o(64317);
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_pclive_help
    }

    override fun initView2() {
        AppMethodBeat.i(64330);
        // Missing arguments give null and a missing key gives 0; null falls through to the else
        // branch, while 0 selects the first text. For example, typeShow 5 or null shows the
        // combined else text.
        val typeShow = arguments?.getInt("typeShow", 0)
        val textView = view?.findViewById<TextView?>(R.id.textContent)
        textView?.text = when (typeShow) {
            0 -> "端游一键开播"
            1 -> "手游一键投屏"
            2 -> "超个性化的娱乐直播体验"
            3 -> "声控主播的超强助力工具"
            else -> "端游一键开播超强助力工具"
        }


        // requireView throws if the view does not exist yet, unlike the null-tolerant view?.
        // lookup above, so this step must run after the layout is inflated.
        requireView().findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            AppMethodBeat.i(64322);
            this.copyToClipboard("https://pclive.example/#/")
            AppMethodBeat.o(64322);
        }

        requireView().findViewById<TextView>(R.id.btnClose).setOnClickListener {
            AppMethodBeat.i(64326);
            dismiss()
            AppMethodBeat.o(64326);
        }
        AppMethodBeat.o(64330);
    }

    private fun copyToClipboard(pcLink: String) {
        AppMethodBeat.i(64332);

        // The as? cast turns a null context or a service of another type into a null manager, and
        // setPrimaryClip is then skipped by the safe call.
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        try {
            // Any exception thrown while building or setting the clip is caught here and reported
            // with the failure toast instead of crashing the dialog.
            val clipData = ClipData.newPlainText("链接", pcLink)
            clipboardManager?.setPrimaryClip(clipData)
            LuxToast.show("复制成功")
        } catch (e: Exception) {
            e.printStackTrace()
            LuxToast.show("复制失败")
        }
        AppMethodBeat.o(64332);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(64341);
        super.onDestroyView()
        AppMethodBeat.o(64341);
    }

}
