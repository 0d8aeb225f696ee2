/*
 * Shows a prompt dialog built from a DialogData that newInstance stores in the arguments under
 * "data" and initView reads back. initView sets the image from popupType, the title, the message
 * and the close icon's visibility. It then picks a one-button or two-button layout depending on
 * whether popupRightBtn is empty. Each button may route to its URL through ARouter and then
 * dismisses the dialog. setClickCallback must run before the left button of the two-button layout
 * is clicked, since only that button notifies the callback.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.DialogData
import com.mivomex.common.view.BaseDialogFragment
import kotlinx.android.synthetic.main.stm_dialog_stm_pre_host.*

/**
 * 提示主播的对话框，参数 "data" 为展示弹窗的数据
 */
class PreStmHostDialog : BaseDialogFragment() {

    // Set only through setClickCallback, and read only by the left button of the two-button
    // layout, after dismiss.
    private var clickCallback: PreStmHostDialogClickCallback? = null

    override fun getLayoutId(): Int = R.layout.stm_dialog_stm_pre_host

    // Touches outside never close the dialog, so the buttons and the close icon (when data.exit is
    // true) are the only ways out.
    override fun canceledOnTouchOutside(): Boolean = false

    override fun initView() {
        AppMethodBeat.i(95700)
        // If the arguments or the "data" parcelable are missing, nothing is bound and the layout's
        // defaults stay as they are.
        arguments?.let {
            val data = it.getParcelable<DialogData>("data")
            data?.let {
                ivWareImg.setImageResource(
                    when (data.popupType) {
                        3 -> R.drawable.stm_img_boke_normal
                        4 -> R.drawable.stm_img_boke_cry
                        else -> R.drawable.stm_img_boke_normal
                    }
                )

                val txvTitle: TextView? = txv_title
                txvTitle?.text = data.popupTitle

                val txvContent: TextView? = txv_content
                txvContent?.text = data.popupMsg
                IconFontUtils.applyIconFont(txvClose)
                txvClose
                    .setOnClickListener {
                        dismiss()
                    }

                // 不允许关闭时隐藏关闭按钮，但保留其占位
                txvClose.visibility =
                    if (data.exit == true) View.VISIBLE else View.INVISIBLE


                // isEmpty is true for both null and "", so a missing right label switches to
                // single-button mode, where btnOtherStmSure shows the left label and uses the left
                // URL.
                if (TextUtils.isEmpty(data.popupRightBtn)) {
                    val otherBtn: TextView? = btnOtherStmSure
                    otherBtn?.visibility = View.VISIBLE
                    otherBtn?.text = data.popupLeftBtn
                    otherBtn?.setOnClickListener {
                        // Navigation happens only for a non-null, non-empty URL; the dismiss below
                        // runs either way.
                        data.popupLeftBtnUrl?.let {
                            if (!TextUtils.isEmpty(it)) {
                                ARouter.getInstance().build(it).navigation()
                            }
                        }
                        dismiss()
                    }
                } else {
                    val leftBtn: TextView? = btnLeft
                    leftBtn?.visibility = View.VISIBLE
                    val rightBtn: TextView? = btnRight
                    rightBtn?.visibility = View.VISIBLE
                    leftBtn?.text = data.popupLeftBtn
                    rightBtn?.text = data.popupRightBtn
                    leftBtn?.setOnClickListener {
                        data.popupLeftBtnUrl?.let {
                            if (!TextUtils.isEmpty(it)) {
                                ARouter.getInstance().build(it).navigation()
                            }
                        }
                        dismiss()
                        // The callback fires after dismiss, and only from this button; the right
                        // and single buttons never call it.
                        clickCallback?.let {
                            it.onButtonClick()
                        }
                    }
                    rightBtn?.setOnClickListener {
                        data.popupRightBtnUrl?.let {
                            if (!TextUtils.isEmpty(it)) {
                                ARouter.getInstance().build(it).navigation()
                            }
                        }
                        dismiss()
                    }
                }
            }

        }
        AppMethodBeat.o(95700)
    }

    // Returns this so it can be chained, as in newInstance(d).setClickCallback(cb).
    fun setClickCallback(preStmHostDialogClickCallback: PreStmHostDialogClickCallback): PreStmHostDialog {
        AppMethodBeat.i(95699)
        this.clickCallback = preStmHostDialogClickCallback
        AppMethodBeat.o(95699)
        return this
    }

    override fun onDestroyView() {
        AppMethodBeat.i(95710)
        super.onDestroyView()
        AppMethodBeat.o(95710)
    }

    interface PreStmHostDialogClickCallback {

        fun onButtonClick()

    }

    override fun windowAnimations(): Int = R.style.MenuCenterDialogAnimation

    companion object {

        /**
         * newInstance 实例化
         */
        fun newInstance(dialogData: DialogData): PreStmHostDialog {
            AppMethodBeat.i(95683)
            val bundle = Bundle()
            // This key must match the one getParcelable uses in initView, or the dialog shows no
            // data.
            bundle.putParcelable("data", dialogData)
            val preStmHostDialog = PreStmHostDialog()
            preStmHostDialog.arguments = bundle
            AppMethodBeat.o(95683)
            return preStmHostDialog
        }
    }

}
