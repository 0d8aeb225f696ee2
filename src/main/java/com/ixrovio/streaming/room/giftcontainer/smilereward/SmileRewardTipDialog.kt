/*
 * Shows a centered dialog explaining the smile reward, built from a TipsInfo parcel. newInstance
 * stores the TipsInfo in the arguments under "tipInfo", and initView reads it back under the same
 * key. initView then fills in the image and title and wires the set button to open the info's link
 * and close the dialog. The close icon is wired whether or not a TipsInfo is present.
 */
package com.ixrovio.streaming.room.giftcontainer.smilereward

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.im.msg.AnchorReceiverSmileRewardMessage
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton

/**
 * 笑容奖励提示弹窗
 */
class SmileRewardTipDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(tipsInfo: AnchorReceiverSmileRewardMessage.TipsInfo): SmileRewardTipDialog {
            // Each entry point first asks PatchDispatcher; when it reports the call as supported,
            // its result is used and the rest of the method body is skipped.
            PatchDispatcher.dispatch(arrayOf<Any>(tipsInfo), this, false, 2420, 0).run {
                if (isSupported) {
                    return this.result as SmileRewardTipDialog
                }
            }

            AppMethodBeat.i(94879)
            val smileRewardTipDialog = SmileRewardTipDialog().apply {
                val bundle = Bundle().apply {
                    // This key must stay equal to the one read in initView, or the dialog opens
                    // with no content bound.
                    putParcelable("tipInfo", tipsInfo)
                }
                arguments = bundle
            }
            AppMethodBeat.o(94879)
            return smileRewardTipDialog
        }
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun windowAnimations(): Int {
        return -1
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_smile_reward
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun initView() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2423, 0).run {
            if (isSupported) {
                return
            }
        }

        AppMethodBeat.i(94886)
        // Gives the container rounded corners of radius 16 and the lux_c12 background colour.
        requireView().findViewById<ConstraintLayout>(R.id.containerView).easyBackgroundRadius(
            16f, R.color.lux_c12
        )
        // The close glyph is rendered through the icon font before its click listener is attached.
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvClose))
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 2422, 0).run {
                if (isSupported) {
                    return@setOnClickListener
                }
            }

            AppMethodBeat.i(94884)
            dismiss()
            AppMethodBeat.o(94884)
        }
        // This is null when the arguments are absent; the image, title and set button then keep
        // their layout defaults.
        val tipsInfo = arguments?.getParcelable<AnchorReceiverSmileRewardMessage.TipsInfo>("tipInfo")
        tipsInfo?.let { info ->
            requireView().findViewById<YppImageView>(R.id.ivSmileTip).loadString(info.explainImgUrl)
            requireView().findViewById<TextView>(R.id.tvTitle).text = info.title

            // The listener is set only when a TipsInfo exists, so without one, tapping the set
            // button does nothing here.
            requireView().findViewById<LuxButton>(R.id.btnSet).setOnClickListener {
                PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 2421, 0).run {
                    if (isSupported) {
                        return@setOnClickListener
                    }
                }

                AppMethodBeat.i(94883)
                RouterUtils.navigate(info.link)
                dismiss()
                AppMethodBeat.o(94883)
            }
        }
        AppMethodBeat.o(94886)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(94894)
        super.onDestroyView()
        AppMethodBeat.o(94894)
    }
}
