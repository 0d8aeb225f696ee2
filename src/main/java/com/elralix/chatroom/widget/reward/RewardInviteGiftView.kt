/*
 * Shows a single gift button with its image, price and a remaining-count badge. A tap shrinks and
 * restores the button, plays a one-shot SVGA combo effect and passes the gift to a block supplied
 * by the caller. setData must come first: it stores the gift and runs updateNoMoreState, the only
 * place that makes the button tappable. updateReward applies a reward result to the stored gift,
 * refreshing the count, image and comboKey. The view is its own SVGA callback, so when the effect
 * finishes it hides the effect and resets comboKey to the default.
 */
package com.elralix.chatroom.widget.reward

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomRewardResult
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.visible
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator

class RewardInviteGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SVGACallback {

    companion object {
        /**
         * The value comboKey returns to whenever the combo effect ends or is stopped;
         * isComboKeyChanged compares against it.
         */
        const val DEFAULT_COMBO_KEY = "FIRST"
    }

    /**
     * Parsed combo animation, kept after the first successful parse so that later taps replay it
     * without parsing again.
     */
    private var comboDrawable: Drawable? = null
    private var giftInfo: PresentBasisInfo? = null
    /**
     * Click gate that stays false until updateNoMoreState sees giftInfo, and turns false again
     * when a property-type gift runs out.
     */
    private var available = false

    /**
     * Set from each reward result and reset by hideCombo, so a non-default value means a combo
     * result arrived and its effect has not since finished or been stopped.
     */
    var comboKey: String = DEFAULT_COMBO_KEY
        set(value) {
            AppMethodBeat.i(15500);
            field = value
            AppMethodBeat.o(15500);
        }

    init {
        AppMethodBeat.i(15506);
        comboKey = DEFAULT_COMBO_KEY
        AppMethodBeat.o(15506);
    }

    fun setOnGiftClickListener(block: (PresentBasisInfo) -> Unit) {
        AppMethodBeat.i(15501);
        // Replaces any earlier click listener. giftInfo!! holds because available only becomes
        // true inside giftInfo?.let in updateNoMoreState.
        setOnClickListener { view ->
            AppMethodBeat.i(15498);
            if(available) {//无礼物时不可点击
                playComboAnimation()
                block(giftInfo!!)
            }
            // Click tracking runs on every tap, including taps ignored while the button is
            // unavailable.
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(15498);
        }
        AppMethodBeat.o(15501);
    }

    private fun playComboAnimation() {
        AppMethodBeat.i(15502);
        loadComboSvga()
        // X and Y shrink to 0.8 together, then both grow back to 1. The set's duration applies to
        // each animator, so the whole press lasts about 200ms.
        val scaleXDown = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.8f)
        val scaleXUp = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1f)
        val scaleYDown = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.8f)
        val scaleYUp = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1f)
        val set = AnimatorSet()
        set.play(scaleXDown).with(scaleYDown)
        set.play(scaleYDown).before(scaleXUp)
        set.play(scaleXUp).with(scaleYUp)
        set.interpolator = LinearInterpolator()
        set.duration = 100
        set.start()
        AppMethodBeat.o(15502);
    }

    private fun loadComboSvga() {
        AppMethodBeat.i(15502);
        // The first tap parses the asset and starts the effect from the completion callback. If
        // parsing fails, comboDrawable stays null and the next tap tries again.
        if (comboDrawable == null) {
            SvgaUtil.parseFromString(
                "svga/present/chatroom_reward_invite_present_combo.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        AppMethodBeat.i(15499);
                        comboDrawable = SVGADrawable(videoItem)
                        showComboSvga()
                        findViewById<SVGAImageView>(R.id.svgivCombo).startAnimation()
                        AppMethodBeat.o(15499);
                    }

                    override fun onError() {}
                })
        } else {
            // Detaching the callback before stopping keeps any finish event raised by the stop
            // from reaching onFinished; showComboSvga attaches it again before the restart.
            findViewById<SVGAImageView>(R.id.svgivCombo).setCallback(null)
            findViewById<SVGAImageView>(R.id.svgivCombo).stopAnimation(true)
            showComboSvga()
            findViewById<SVGAImageView>(R.id.svgivCombo).startAnimation()
        }
        AppMethodBeat.o(15502);
    }

    private fun showComboSvga() {
        AppMethodBeat.i(15502);
        findViewById<SVGAImageView>(R.id.svgivCombo).setImageDrawable(comboDrawable)
        // Plays a single loop, so onFinished fires after one play and hides the effect.
        findViewById<SVGAImageView>(R.id.svgivCombo).loops = 1
        findViewById<SVGAImageView>(R.id.svgivCombo).setCallback(this)
        findViewById<SVGAImageView>(R.id.svgivCombo).visible(true)
        AppMethodBeat.o(15502);
    }

    fun setData(data: PresentBasisInfo) {
        AppMethodBeat.i(15503);
        // giftInfo is stored before the refresh helpers run, since both of them read it.
        giftInfo = data
        findViewById<YppImageView>(R.id.yivGift).load(data.giftImg)
        findViewById<TextView>(R.id.tvPrice).text = data.giftPrice.toString()
        CommonUtils.applyIconTypeface(findViewById<TextView>(R.id.tvDiamond))
        updateCountLabel()
        updateNoMoreState()
        AppMethodBeat.o(15503);
    }

    override fun onPause() {
        AppMethodBeat.i(15502);
        AppMethodBeat.o(15502);
    }

    override fun onRepeat() {
        AppMethodBeat.i(15502);
        AppMethodBeat.o(15502);
    }

    /**
     * When the single loop completes, the effect is hidden and comboKey is reset.
     */
    override fun onFinished() {
        AppMethodBeat.i(15502);
        hideCombo()
        AppMethodBeat.o(15502);
    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    /**
     * Public stop, also used by updateNoMoreState when the gift runs out; through hideCombo it
     * resets comboKey as well.
     */
    fun stopCombo() {
        AppMethodBeat.i(15502);
        findViewById<SVGAImageView>(R.id.svgivCombo).stopAnimation()
        hideCombo()
        AppMethodBeat.o(15502);
    }

    fun isComboKeyChanged(): Boolean {
        AppMethodBeat.i(15504);
        val comboKeyChanged = comboKey != DEFAULT_COMBO_KEY
        AppMethodBeat.o(15504);
        return comboKeyChanged
    }

    private fun hideCombo() {
        AppMethodBeat.i(15502);
        findViewById<SVGAImageView>(R.id.svgivCombo).visible(false)
        comboKey = DEFAULT_COMBO_KEY
        AppMethodBeat.o(15502);
    }

    fun updateReward(result: CRoomRewardResult) {
        AppMethodBeat.i(15505);
        giftInfo?.let {
            // The balance from the result replaces the local count before the label and the
            // no-more state are refreshed.
            it.amount = result.giftBalance
            val subCharm = result.subCharm
            // TextUtils.isEmpty treats null as empty, so subCharm is non-null whenever this branch
            // runs.
            if (!TextUtils.isEmpty(subCharm?.giftImg)) {
                it.giftImg = result.subCharm.giftImg
                findViewById<YppImageView>(R.id.yivGift).load(it.giftImg)
            }
            comboKey = result.comboKey
            updateCountLabel()
            updateNoMoreState()
        }
        AppMethodBeat.o(15505);
    }


    private fun updateCountLabel() {
        AppMethodBeat.i(15502);
        giftInfo?.let {
            if (it.needShowCleanStock()) {
                // Counts above 999 are capped in the badge: 1000 shows "999+", while 999 shows
                // "999".
                findViewById<TextView>(R.id.tvCount).text = if (it.amount > 999) "999+" else it.amount.toString()
                findViewById<TextView>(R.id.tvCount).visible(true)
            } else {
                findViewById<TextView>(R.id.tvCount).visible(false)
            }
        }
        AppMethodBeat.o(15502);
    }

    //道具礼物剩余数量为0时，显示"无礼物"按钮，且不再可点击
    private fun updateNoMoreState(): Boolean {
        // Returns true when the button is left tappable, and false when the gift is used up or
        // none is set; with no giftInfo nothing changes. Both callers here ignore the result.
        AppMethodBeat.i(15504);
        giftInfo?.let {
            // Only property-type gifts can run out; other types stay tappable at any amount.
            // Running out stops the effect, shows the no-more label, blocks taps and dims the view
            // to 70%.
            if (it.isPropertyType() && it.amount == 0) {
                stopCombo()
                findViewById<TextView>(R.id.tvNoMore).visible(true)
                available = false
                alpha = 0.7f
                stopCombo()
            } else {
                findViewById<TextView>(R.id.tvNoMore).visible(false)
                available = true
                alpha = 1f
                AppMethodBeat.o(15504);
                return true
            }
            AppMethodBeat.o(15504);
            return false
        }
        AppMethodBeat.o(15504);
        return false
    }
}
