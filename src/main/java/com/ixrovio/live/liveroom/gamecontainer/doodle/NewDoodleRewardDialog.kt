/*
 * Shows a reward popup built from a RewardDetailInfo that travels through the fragment arguments.
 * newInstance stores the info in a Bundle, and initView2 later reads it back, styles the
 * container, fills the views and wires the click handlers, in that order. At most two rewards are
 * shown, one per icon/text slot. The main button, the link text and its icon each navigate to a
 * URL, report a trace event and dismiss the dialog, while the close icon only dismisses it.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.DoodleSettleMessage
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.live_dialog_new_doodle_reward.*

/**
 * @Description 你画我猜新奖励弹窗
 */
class NewDoodleRewardDialog : ManagedDialogFragment() {

    companion object {

        fun newInstance(info: DoodleSettleMessage.RewardDetailInfo): NewDoodleRewardDialog {
            // Each method first asks PatchDispatcher; when the result is supported, that result
            // replaces the rest of the body.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(info), this, false, 5390, 0)
            if (result.isSupported) {
                return result.result as NewDoodleRewardDialog
            }
            AppMethodBeat.i(86387)
            val dialog = NewDoodleRewardDialog()
            val bundle = Bundle()
            // The key "info" must match the one read in bindRewardInfo, or the dialog shows only
            // layout defaults.
            bundle.putParcelable("info", info)
            dialog.arguments = bundle
            AppMethodBeat.o(86387)
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_new_doodle_reward
    }

    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun getDialogWidth(): Int {
        val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5395, 5)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(86471)
        // The dialog width is fixed by the qb_px_300 dimension rather than measured from content.
        val c = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_300)
        AppMethodBeat.o(86471)
        return c
    }

    /**
     * 初始化View
     */
    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5395, 0).isSupported) {
            return
        }
        AppMethodBeat.i(86445)
        // The background is set first, then the content is bound, then the close icon is wired.
        setupContainerBackground()
        bindRewardInfo()
        setupCloseButton()
        AppMethodBeat.o(86445)
    }

    private fun bindRewardInfo() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5395, 2).isSupported) {
            return
        }
        AppMethodBeat.i(86456)
        // With no arguments or no parcelable info, every view keeps its layout default and only
        // the closing trace call runs.
        val args = arguments
        if (args != null) {
            val info = args.getParcelable<DoodleSettleMessage.RewardDetailInfo>("info")
            if (info != null) {
                val rewards = info.rewards
                if (rewards != null) {
                    // Slots fill by index: a list of one reward fills only ivPower/tvPower, and
                    // entries after the second are ignored.
                    if (rewards.isNotEmpty()) {
                        ivPower.loadString(rewards[0].icon)
                        tvPower.text = rewards[0].name
                    }
                    if (rewards.size > 1) {
                        ivStarCoin.loadString(rewards[1].icon)
                        tvStarCoin.text = rewards[1].name
                    }
                }

                tvTitle.text = info.title

                btnHappyTake.run {
                    text = info.btnDesc
                }

                ivBubbleTip.loadString(info.bubbleString)
                tvDesc.text = info.bottomContent

                // The link text and its icon share one visibility flag, taken from received with
                // null treated as false.
                tvLinkDesc.run {
                    goneOrVisible(booleanOrFalse(info.received))
                }
                tvDescIcon.run {
                    goneOrVisible(booleanOrFalse(info.received))
                }

                tvLinkDesc.text = info.jumpTaskString

                // The main button uses jumpEdenUrl and reportStarFrom, while both link views go
                // through jumpAndDismiss with jumpTaskUrl and reportStarFromB.
                btnHappyTake.setOnClickListener {
                    AppMethodBeat.i(86388)
                    RouterUtils.navigate(info.jumpEdenUrl)
                    // gamePlay is nullable, so it goes through intOrZero before being reported.
                    LiveTraceUtil.reportStarFrom(info.gamePlay.intOrZero())
                    dismiss()
                    AppMethodBeat.o(86388)
                }

                tvLinkDesc.setOnClickListener {
                    AppMethodBeat.i(86402)
                    jumpAndDismiss(info.jumpTaskUrl, info.gamePlay)
                    AppMethodBeat.o(86402)
                }

                IconFontUtils.applyIconFont(tvDescIcon)
                tvDescIcon.setOnClickListener {
                    AppMethodBeat.i(86421)
                    jumpAndDismiss(info.jumpTaskUrl, info.gamePlay)
                    AppMethodBeat.o(86421)
                }
                // The trace pair is closed here because the return skips the closing call at the
                // end of the method.
                AppMethodBeat.o(86456)
                return
            }
        }
        AppMethodBeat.o(86456)
    }

    private fun setupContainerBackground() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5395, 1).isSupported) {
            return
        }
        AppMethodBeat.i(86452)
        val containerView = containerView
        val gradientDrawable = GradientDrawable()
        // The corner radius comes from qb_px_14 and is converted to float for GradientDrawable.
        gradientDrawable.cornerRadius = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_14).toFloat()
        gradientDrawable.setColor(ResourceUtil.getColor(R.color.lux_c12))
        containerView.background = gradientDrawable
        AppMethodBeat.o(86452)
    }

    private fun setupCloseButton() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5395, 4).isSupported) {
            return
        }
        AppMethodBeat.i(86467)
        IconFontUtils.applyIconFont(tvClose)
        tvClose.setOnClickListener {
            AppMethodBeat.i(86422)
            dismiss()
            AppMethodBeat.o(86422)
        }
        AppMethodBeat.o(86467)
    }

    // Link text and icon share this path: navigate to url, report type (null becomes 0), then
    // dismiss.
    private fun jumpAndDismiss(url: String?, type: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, type), this, false, 5395, 3).isSupported) {
            return
        }
        AppMethodBeat.i(86459)
        RouterUtils.navigate(url)
        LiveTraceUtil.reportStarFromB(type.intOrZero())
        dismiss()
        AppMethodBeat.o(86459)
    }

    // Adds only trace markers around the base class teardown.
    override fun onDestroyView() {
        AppMethodBeat.i(86517)
        super.onDestroyView()
        AppMethodBeat.o(86517)
    }
}
