/*
 * Shows a game award popup built from a GameAwardMessage.GameAwardInfo. newInstance stores the
 * info in the arguments under "info". initView2 then styles the container, binds the info to the
 * views, and wires the close button. The main button navigates to jumpEdenUrl and reports through
 * reportStarFrom. The link text and its icon both go through jumpAndDismiss, which navigates to
 * jumpTaskUrl and reports through reportStarFromB. Every click path ends by dismissing the dialog.
 */
package com.ixrovio.live.liveroom.gamecontainer

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.GameAwardMessage
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ResourceUtil
import kotlinx.android.synthetic.main.live_dialog_game_award.*

class GameAwardDialog : ManagedDialogFragment() {

    companion object {
        /**
         * A null info is still put under "info"; bindAwardInfo then finds nothing and the views
         * keep their layout defaults.
         */
        fun newInstance(info: GameAwardMessage.GameAwardInfo?): GameAwardDialog {
            AppMethodBeat.i(83284)
            val fragment = GameAwardDialog()
            val bundle = Bundle()

            bundle.putParcelable("info", info)
            fragment.arguments = bundle

            AppMethodBeat.o(83284)

            return fragment
        }
    }

    // The width is fixed by the qb_px_300 dimension, independent of the content.
    override fun getDialogWidth(): Int {
            AppMethodBeat.i(83304)
            val width = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_300)
            AppMethodBeat.o(83304)
            return width
        }

    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_game_award
    }

    // Binding reads the arguments, so the award content appears only when the dialog was created
    // through newInstance with an info.
    override fun initView2() {
        AppMethodBeat.i(83296)
        setupContainerBackground()
        bindAwardInfo()
        setupCloseButton()
        AppMethodBeat.o(83296)
    }

    fun bindAwardInfo() {
        AppMethodBeat.i(83300)
        // With no arguments or no "info", this whole block is skipped. No text is bound and no
        // main-button or link listeners are set, so only the close button works.
        arguments?.getParcelable<GameAwardMessage.GameAwardInfo>("info")?.apply {
            // Only the first reward is shown; an empty list leaves the star coin icon and name at
            // their layout defaults.
            if (rewards.isNotEmpty()) {
                ivStarCoin.loadString(this.rewards[0].icon)
                tvStarCoin.text = this.rewards[0].name
            }
            tvTitle.text = this.title
            btnHappyTake.text = this.btnDesc.stringOrEmpty()
            ivBubbleTip.loadString(this.bubbleString)
            tvDesc.text = this.bottomContent
            // The link text and its icon appear only when received is true; a null received counts
            // as false, so both are gone.
            tvLinkDesc.visibleOrGone(this.received.booleanOrFalse())
            tvDescIcon.visibleOrGone(this.received.booleanOrFalse())
            tvLinkDesc.text = this.jumpTaskString
            // The main button reports through reportStarFrom while the link paths use
            // reportStarFromB; a null gamePlay is reported as 0 in both.
            btnHappyTake.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppMethodBeat.i(83286)
                    RouterUtils.navigate(this@apply.jumpEdenUrl)
                    LiveTraceUtil.reportStarFrom(this@apply.gamePlay.intOrZero())
                    this@GameAwardDialog.dismiss()
                    AppMethodBeat.o(83286)
                }
            })
            tvLinkDesc.setOnClickListener {
                AppMethodBeat.i(83288)
                jumpAndDismiss(this@apply.jumpTaskUrl, this@apply.gamePlay)
                AppMethodBeat.o(83288)
            }
            tvDescIcon.setOnClickListener {
                AppMethodBeat.i(83290)
                jumpAndDismiss(this@apply.jumpTaskUrl, this@apply.gamePlay)
                AppMethodBeat.o(83290)
            }
            // The icon font is applied here inside the block, so with no info tvDescIcon stays
            // unstyled.
            IconFontUtils.applyIconFont(tvDescIcon)
        }
        AppMethodBeat.o(83300)
    }

    private fun setupContainerBackground() {
        AppMethodBeat.i(83299)
        containerView.apply {
            val drawable = GradientDrawable().apply {
                // Replaces the container background with rounded corners sized by qb_px_14, filled
                // with the lux_c12 color.
                cornerRadius = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_14).toFloat()
                setColor(ResourceUtil.getColor(R.color.lux_c12))
            }
            background = drawable
        }
        AppMethodBeat.o(83299)
    }

    private fun setupCloseButton() {
        AppMethodBeat.i(83303)
        // The close glyph gets the icon font; closing only dismisses, with no navigation or
        // report.
        IconFontUtils.applyIconFont(tvClose)
        tvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(83294)
                this@GameAwardDialog.dismiss()
                AppMethodBeat.o(83294)
            }
        })
        AppMethodBeat.o(83303)
    }

    // Shared by the link text and its icon. It navigates, reports with a null type treated as 0,
    // then dismisses.
    private fun jumpAndDismiss(url: String?, type: Int?) {
        AppMethodBeat.i(83301)
        RouterUtils.navigate(url)
        LiveTraceUtil.reportStarFromB(type.intOrZero())
        dismiss()
        AppMethodBeat.o(83301)
    }

    // No extra cleanup beyond the base class.
    override fun onDestroyView() {
        AppMethodBeat.i(83314)
        super.onDestroyView()
        AppMethodBeat.o(83314)
    }

}
