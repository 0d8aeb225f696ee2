/*
 * Shows a centered warning dialog whose title, content and image type come from the Bundle that
 * newInstance fills. Its single button closes the dialog. However the dialog is dismissed,
 * onDismiss then runs the stored callback, so callers react to the dialog closing rather than to
 * the button press.
 */
package com.ixrovio.streaming.pcprojection.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton

class WarnHostDialog : BaseDialogFragment() {

    private var callback: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_warn_host
    }

    override fun getDialogWidth(): Int {
        // The division happens first, in integers: a 1080-pixel screen gives 1080 / 5 = 216, times
        // 4 = 864 pixels.
        return LuxScreenUtil.getScreenWidth() / 5 * 4
    }

    override fun initView2() {
        // A missing title argument falls back to the same default text that newInstance uses.
        requireView().findViewById<TextView>(R.id.txv_title).text = arguments?.getString("title")
                ?: "警告"
        requireView().findViewById<TextView>(R.id.txv_warn_content).text = arguments?.getString("content").orEmpty()
        requireView().findViewById<LuxButton>(R.id.btnSure).setOnClickListener {
            dismiss()
        }
        // Without the key this falls back to 1, the angry image, while newInstance defaults to 2,
        // the crying image.
        val type = arguments?.getInt("dialogType", 1) ?: 1
        requireView().findViewById<ImageView>(R.id.ivWareImg).setImageResource(when (type) {
            1 -> R.drawable.stm_img_boke_angry
            2 -> R.drawable.stm_img_boke_cry
            else -> R.drawable.stm_img_boke_normal
        })
    }

    /**
     * Taps outside the dialog do not close it, so the button or the back key must be used.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the framework's dismiss handling, for the button and for any other kind
        // of dismissal.
        callback?.invoke()
    }


    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    companion object {

        fun newInstance(title: String = "警告", content: String?, type: Int = 2, callback: (() -> Unit)? = null): WarnHostDialog {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putInt("dialogType", type)
            val dialog = WarnHostDialog()
            dialog.setCallback(callback)
            dialog.arguments = bundle
            return dialog
        }
    }
}
