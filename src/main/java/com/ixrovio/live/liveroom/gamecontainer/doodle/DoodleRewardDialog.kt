/*
 * Shows a fixed-width popup with a reward image, a line of text and one button that closes it.
 * newInstance stores the icon and content in the arguments and turns null into empty strings.
 * initView2 then reads them back into the two fields and binds them to the image and text views.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_dialog_doodle_reward.*

@PageId(name = "d07b4cf1-8f38-4ad2-9fde-9b85a1704525")
class DoodleRewardDialog : ManagedDialogFragment() {

    private var rewardIcon: String? = null
    private var rewardContent: String? = null

    companion object {

        fun newInstance(rewardIcon: String?, rewardContent: String?): DoodleRewardDialog {
            AppMethodBeat.i(86328)
            val bundle = Bundle()
            bundle.putString("reward_icon", rewardIcon ?: "")
            bundle.putString("reward_content", rewardContent ?: "")
            val dialog = DoodleRewardDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(86328)
            return dialog
        }
    }

    override fun getLayoutId() = R.layout.live_dialog_doodle_reward

    override fun windowAnimations() = R.style.LivePopupDialogAnimation

    // 270dp is converted to pixels for the current screen density.
    override fun getDialogWidth(): Int {
        AppMethodBeat.i(86346)
        val width = ScreenUtil.dp2px(270f)
        AppMethodBeat.o(86346)
        return width
    }

    override fun initView2() {
        AppMethodBeat.i(86353)
        // The confirm button does nothing but close the dialog.
        btnEnsure.setOnClickListener {
            AppMethodBeat.i(86334)
            dismiss()
            AppMethodBeat.o(86334)
        }
        // If arguments is null, both fields become null and the views get null values.
        rewardIcon = arguments?.getString("reward_icon")
        rewardContent = arguments?.getString("reward_content")
        ivReward.loadString(rewardIcon)
        tvContent.text = rewardContent
        AppMethodBeat.o(86353)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(86370)
        super.onDestroyView()
        AppMethodBeat.o(86370)
    }
}
