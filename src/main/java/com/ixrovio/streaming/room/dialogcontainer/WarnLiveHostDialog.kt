/*
 * Shows a warning dialog whose title, content and image type come from arguments set by
 * newInstance, while the optional callback is passed through the constructor. initView2 fills the
 * texts, picks the image by type and makes both the close icon and the confirm button simply
 * dismiss. onDismiss then runs the callback, so it fires whenever the dialog is dismissed, by any
 * route.
 */
package com.ixrovio.streaming.room.dialogcontainer

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton

class WarnLiveHostDialog(private val callback: (() -> Unit)? = null) : ManagedDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_warn_live_host
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(83365);
        // Integer division runs first, so a 1080 px screen gives 216 * 4 = 864 and a 1079 px
        // screen gives 215 * 4 = 860.
        val result = LuxScreenUtil.getScreenWidth() / 5 * 4
        AppMethodBeat.o(83365);
        return result
    }


    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    override fun initView2() {
        AppMethodBeat.i(83366);
        // newInstance always stores a title, so the fallback applies only when the arguments are
        // missing; a null content shows as empty text.
        requireView().findViewById<TextView>(R.id.txv_title).text = arguments?.getString("title") ?: "警告"
        requireView().findViewById<TextView>(R.id.txv_warn_content).text = arguments?.getString("content") ?: ""
        // A missing type defaults to 1, the angry image; 2 shows the crying image and any other
        // value the normal one.
        val dialogType = arguments?.getInt("dialogType", 1)?:1
        requireView().findViewById<ImageView>(R.id.ivWareImg).setImageResource(when (dialogType) {
            1 -> R.drawable.stm_img_boke_angry
            2 -> R.drawable.stm_img_boke_cry
            else -> R.drawable.stm_img_boke_normal
        })
        requireView().findViewById<TextView>(R.id.txvClose).let {
            IconFontUtils.applyIconFont(it)
        }
        requireView().findViewById<TextView>(R.id.txvClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LuxButton>(R.id.btnSure).setOnClickListener {
            dismiss()
        }
        AppMethodBeat.o(83366);
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }
    override fun getPriorityOverride(): Int? {
        AppMethodBeat.i(83362);
        val result = 10
        AppMethodBeat.o(83362);
        return result
    }

    override fun onDestroyView() {
        AppMethodBeat.i(83372);
        super.onDestroyView()
        AppMethodBeat.o(83372);
    }

    /**
     * The callback receives no hint of which control closed the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(83367);
        super.onDismiss(dialog)
        callback?.invoke()
        AppMethodBeat.o(83367);
    }

    companion object {
        fun newInstance(title: String = "警告", content: String?, type: Int, callback: (() -> Unit)? = null): WarnLiveHostDialog {
            AppMethodBeat.i(82687);
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putInt("dialogType", type)
            val dialog = WarnLiveHostDialog(callback)
            dialog.arguments = bundle
            AppMethodBeat.o(82687);
            return dialog
        }
    }
}
