/*
 * Shows a popup described by a NetErrorExt that newInstance stores in the fragment arguments under
 * "net_error_ext". When the view is built, initView2 reads that object back and sends a tracker
 * event chosen by popupType. It then picks the title image, fills the title and message, and
 * shows, labels or hides the left, right and close buttons from the matching fields. Each action
 * button either just dismisses or, when it has a URL, routes there through ARouter, may send a
 * click event and then dismisses. The remaining overrides fix the size, dim, animation,
 * outside-touch behaviour and priority.
 */
package com.ixrovio.streaming.room.dialogcontainer

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.NetErrorExt
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.richtext.RichTextView
import com.velvatra.tracker.YppTracker

/**
 * description:  麦克风权限弹窗
 */

class StmPermissionDialog : ManagedDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_sound_permission
    }

    /**
     * Fixed width of 300 dp converted to pixels, independent of screen size.
     */
    override fun getDialogWidth(): Int {
        AppMethodBeat.i(82662);
        val width = LuxScreenUtil.dp2px(300f)
        AppMethodBeat.o(82662);
        return width
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun initView2() {
        AppMethodBeat.i(82671);
        // Without a NetErrorExt in the arguments the whole block is skipped, so the layout keeps
        // its default texts and visibility.
        arguments?.getParcelable<NetErrorExt>("net_error_ext")?.let { requireParams ->
            if (!(requireParams.popupType == 4)) {
                if(requireParams.popupType == 2){
                    YppTracker.trackClickWithArgs("ElementId-BEA63D2H","PageId-G8BC4E34","guildType",(if (requireParams.hasUnion == true) 1 else 0).toString())
                }
            }else {
                YppTracker.trackClickWithArgs("ElementId-5A68E68E","PageId-G8BC4E34","guildType",(if (requireParams.hasUnion == true) 1 else 0).toString())
            }
            val ivTitleBg: ImageView = requireView().findViewById(R.id.ivTitleBg)
            ivTitleBg.setImageResource(
                when (requireParams.popupType) {
                    3 -> R.drawable.stm_img_boke_normal
                    4 -> R.drawable.stm_img_boke_cry
                    else -> R.drawable.stm_img_boke_normal
                }
            )
            val tvTitle: TextView = requireView().findViewById(R.id.tvTitle)
            tvTitle.text = requireParams.popupTitle
            val tvContent: RichTextView = requireView().findViewById(R.id.tvContent)
            tvContent.text = requireParams.popupMsg

            // The left button is shown whenever its text is non-null, even when that text is
            // empty.
            if (requireParams.popupLeftBtnMsg != null) {
                requireView().findViewById<LuxButton>(R.id.btnLeft).let { btn ->
                    btn.visibility = View.VISIBLE
                    btn.text = requireParams.popupLeftBtnMsg
                    requireView().findViewById<LuxButton>(R.id.btnLeft).setOnClickListener {
                        // A null or empty URL makes the button a plain close; otherwise navigation
                        // starts first, then the click is tracked for types 4 and 2, then the
                        // dialog is dismissed.
                        if(TextUtils.isEmpty(requireParams.popupLeftBtnUrl)){
                            dismiss()
                        }else{
                            ARouter.getInstance().build(requireParams.popupLeftBtnUrl).navigation()
                            if(requireParams.popupType == 4){
                                YppTracker.trackClickWithArgs("ElementId-G84DHD8G","PageId-G8BC4E34","guildType",(if (requireParams.hasUnion == true) 1 else 0).toString())
                            }else if(requireParams.popupType == 2){
                                YppTracker.trackClickWithArgs("ElementId-69G9F7GH","PageId-G8BC4E34","guildType",(if (requireParams.hasUnion == true) 1 else 0).toString())
                            }
                            dismiss()
                        }
                    }
                }
            } else {
                requireView().findViewById<LuxButton>(R.id.btnLeft).visibility = View.GONE
            }

            // The right button follows the same rules as the left, with its own text and URL
            // fields and the same tracker ids.
            if (requireParams.popupRightBtnMsg != null) {
                requireView().findViewById<LuxButton>(R.id.btnRight).let { btn ->
                    btn.visibility = View.VISIBLE
                    btn.text = requireParams.popupRightBtnMsg
                    requireView().findViewById<LuxButton>(R.id.btnRight).setOnClickListener {
                        if(TextUtils.isEmpty(requireParams.popupRightBtnUrl)){
                            dismiss()
                        }else{
                            ARouter.getInstance().build(requireParams.popupRightBtnUrl).navigation()
                            if(requireParams.popupType == 4){
                                YppTracker.trackClickWithArgs("ElementId-G84DHD8G","PageId-G8BC4E34","guildType",(if (requireParams.hasUnion == true) 1 else 0).toString())
                            }else if(requireParams.popupType == 2){
                                YppTracker.trackClickWithArgs("ElementId-69G9F7GH","PageId-G8BC4E34","guildType",(if (requireParams.hasUnion == true) 1 else 0).toString())
                            }
                            dismiss()
                        }
                    }

                }
                // With both buttons present, the left one is restyled below. The first matching
                // entry wins, so the disabled set must come before the empty set that matches
                // every state: a disabled button gets lux_c12, and an enabled one falls through to
                // lux_c40.
                val stateList = ColorStateList(
                    arrayOf(intArrayOf(- android.R.attr.state_enabled), intArrayOf()),
                    intArrayOf(getColor(R.color.lux_c12), getColor(R.color.lux_c40))
                )

                val colorList = intArrayOf(getColor(R.color.lux_c49))
                // This runs whenever the right button is shown, even when the left button was set
                // to GONE above.
                requireView().findViewById<LuxButton>(R.id.btnLeft).apply {
                    setStyleType(1)
                    setStateColors(colorList, colorList, colorList)
                    setStrokeColorList(0, null)
                    setTextColor(stateList)
                }
            } else {
                requireView().findViewById<LuxButton>(R.id.btnRight).visibility = View.GONE
            }


            // A null exit counts as false and hides the close icon.
            if(requireParams.exit == true){
                requireView().findViewById<TextView>(R.id.tvClose).let { btn ->
                    IconFontUtils.applyIconFont(btn)
                    btn.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
                        dismiss()
                    }
                }
            }else{
                requireView().findViewById<TextView>(R.id.tvClose).visibility = View.GONE
            }
        }
        AppMethodBeat.o(82671);
    }


    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }
    /**
     * Returns 10 for every popup type; the base class decides how the value is used.
     */
    override fun getPriorityOverride(): Int? {
        AppMethodBeat.i(82659);
        val result = 10
        AppMethodBeat.o(82659);
        return result
    }

    override fun onDestroyView() {
        AppMethodBeat.i(82682);
        super.onDestroyView()
        AppMethodBeat.o(82682);
    }

    companion object {
        /**
         * Stores the NetErrorExt under the same key that initView2 reads; a dialog created with
         * the bare constructor gets no arguments and shows only the layout defaults.
         */
        fun newInstance(netErrorExt: NetErrorExt): StmPermissionDialog {
            AppMethodBeat.i(82637);
            val stmPermissionDialog = StmPermissionDialog()
            val bundle = Bundle()
            bundle.putParcelable("net_error_ext", netErrorExt)
            stmPermissionDialog.arguments = bundle
            AppMethodBeat.o(82637);
            return stmPermissionDialog
        }
    }
}
