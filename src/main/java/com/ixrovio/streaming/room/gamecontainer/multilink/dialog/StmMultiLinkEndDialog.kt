/*
 * Shows a fixed-width summary dialog when a multi-link session ends, filled from a
 * MultiLinkEndMsg. newInstance stores the message in the fragment arguments under END_INFO.
 * initView2 reads it back, fills the earnings, new-fan, reward-member and duration views, and
 * makes the back button dismiss the dialog. Create the dialog through newInstance, because
 * initView2 shows nothing without that argument.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink.dialog

import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.im.msg.MultiLinkEndMsg
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.livecommon.link.utils.LinkTimeUtils
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dp2px
import com.velvatra.util.base.ConvertUtils
import kotlinx.android.synthetic.main.stm_multi_link_end_dialog.*

class StmMultiLinkEndDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.stm_multi_link_end_dialog
    }

    override fun getDialogWidth(): Int {
        // When the dispatcher reports the call as supported, its result is used as the width;
        // otherwise the width is 292 dp converted to pixels.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2351, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(94350)
        val qb292 = dp2px(292f)
        AppMethodBeat.o(94350)
        return qb292
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2351, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94349)
        (arguments?.getSerializable(END_INFO) as? MultiLinkEndMsg)?.run {
            val typeFaceUtils = DinFontUtils
            typeFaceUtils.setDinFontStyle(tvEarningValue)
            typeFaceUtils.setDinFontStyle(tvFollowValue)
            typeFaceUtils.setDinFontStyle(tvRewardCount)

            // rewardValue and duration are parsed as longs before formatting, while newFansCount
            // and rewardMemberCount are shown as they are.
            tvEarningValue.text = com.mivomex.common.util.ConvertUtils.formatLongCount(ConvertUtils.parseLong(rewardValue), "0")
            tvFollowValue.text = newFansCount
            tvRewardCount.text = rewardMemberCount
            tvLinkTime.text = LinkTimeUtils.formatDuration(ConvertUtils.parseLong(duration))
            dataBg.easyBackgroundRadius(8f, R.color.stm_F7F7F7)
            containerView.easyRoundView(R.dimen.qb_px_16, 0)
            btnBack.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2350, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(94348)
                    dismiss()
                    AppMethodBeat.o(94348)
                }
            })
        }
        AppMethodBeat.o(94349)
    }

    override fun onDestroyView() {
        // This only brackets the superclass call with the AppMethodBeat markers.
        AppMethodBeat.i(94354)
        super.onDestroyView()
        AppMethodBeat.o(94354)
    }

    companion object {

        fun newInstance(msg: MultiLinkEndMsg): StmMultiLinkEndDialog {

            val result = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 2349, 0)
            if (result.isSupported) {
                return result.result as StmMultiLinkEndDialog
            }

            AppMethodBeat.i(94344)
            val dialog = StmMultiLinkEndDialog()
            val argument = Bundle()
            // The message is stored as a Serializable in the arguments, which are kept when the
            // fragment is recreated, so initView2 can read it again.
            argument.putSerializable(END_INFO, msg)
            dialog.arguments = argument
            AppMethodBeat.o(94344)
            return dialog
        }

        private const val END_INFO = "END_INFO"
    }
}
