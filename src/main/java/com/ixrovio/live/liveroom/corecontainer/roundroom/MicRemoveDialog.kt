/*
 * Shows a bottom dialog that asks the user to confirm removal from the mic and displays countdown
 * text in tvTime. The remove button runs the registered callback and then dismisses the dialog,
 * while the close button only dismisses.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.view.Gravity

import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil

import kotlinx.android.synthetic.main.live_dialog_remove_mic.*

class MicRemoveDialog :BaseDialogFragment() {

    // Set through setOnConfirmListener; while it is null, the remove button only dismisses the
    // dialog.
    private var confirmCallback: (() -> Unit)? = null//确认回调

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_remove_mic
    }
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        //修改dialog高度
        dialog?.window?.attributes?.height = LuxScreenUtil.dp2px(272f)
        //icon font
        IconFontUtils.applyIconFont(btnClose)
        DinFontUtils.applyDinFont(tvTime)
        bindClickEvent()
    }

    fun setOnConfirmListener(callback: () -> Unit) {
        confirmCallback = callback
    }

    fun setCountdownText(time:String){
        dialog?.let {
            // Updates are ignored unless the dialog is showing, and a missing tvTime is skipped.
            if(it.isShowing){
                tvTime?.text = time
            }
        }
    }

    private fun bindClickEvent(){
        btnClose.setOnClickListener {
            dismiss()
        }
        btnRemoveMic.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still attached.
            confirmCallback?.invoke()
            dismiss()
        }
    }

}
