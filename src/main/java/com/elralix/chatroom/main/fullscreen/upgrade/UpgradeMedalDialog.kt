/*
 * Shows a guard-medal upgrade celebration for a GuardMedalUpgradeAttachment handed in through
 * newInstance. On the first start the medal is shrunk and hidden, then bindAttachment raises
 * currentLevel by one, fills the medal and texts, and loads an SVGA animation. Once the animation
 * parses, the views fade in and a three-second timer starts. When the timer fires, the views fade
 * out, and if currentLevel is still below the medal info's level, the same attachment is bound
 * again, so one dialog steps through each level in turn. The attachment is changed in place across
 * passes, and the timer is disposed when the view is destroyed.
 */
package com.elralix.chatroom.main.fullscreen.upgrade

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.GuardMedalUpgradeAttachment
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.widget.GuardMedalView

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver

import java.util.concurrent.TimeUnit

class UpgradeMedalDialog : BaseKotlinDialogFragment() {

    /**
     * Set by newInstance before the dialog starts and read once in onStart. Its currentLevel is
     * incremented on every pass.
     */
    var attachment: GuardMedalUpgradeAttachment? = null
    /**
     * Holds the pending three-second timer so it can be replaced on each pass and disposed in
     * onDestroyView.
     */
    private var countdownObserver: DisposableSingleObserver<Long>? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * onStart can run again after the dialog returns to the foreground, so this flag makes the
     * initial reset and the first bind happen once.
     */
    private var bound = false

    init {
        AppMethodBeat.i(12023)
        AppMethodBeat.o(12023)
    }

    override fun getLayoutResId() = R.layout.chatroom_dialog_upgrade_medal

    override fun getGravity() = 0

    /**
     * The window is not dimmed; the vBgGuardMedalUpgrade view fades to 0.7 alpha instead.
     */
    override fun getDimAmount() = 0f

    override fun isCanceledOnTouchOutside() = false

    override fun onStart() {
        AppMethodBeat.i(12023)
        super.onStart()
        if (!bound) {
            bound = true
            // This is the starting state for animateIn: the medal is at 10% size and invisible,
            // and animateIn grows it to full scale and opacity.
            mRootView.findViewById<View>(R.id.guardMedalView).scaleX = 0.1f
            mRootView.findViewById<View>(R.id.guardMedalView).scaleY = 0.1f
            mRootView.findViewById<View>(R.id.guardMedalView).alpha = 0f
            bindAttachment(attachment)
        }
        AppMethodBeat.o(12023)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(12023)
        // Cancels a pending timer so its callbacks cannot animate or rebind views after the view
        // is destroyed.
        countdownObserver?.dispose()
        super.onDestroyView()
        AppMethodBeat.o(12023)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(12024)
        super.onDismiss(dialog)
        // Only one listener is kept, and a later setOnDismissListener call replaces it.
        dismissListener?.invoke()
        AppMethodBeat.o(12024)
    }

    fun setOnDismissListener(onDismissListener: (() -> Unit)) {
        AppMethodBeat.i(12025)
        this.dismissListener = onDismissListener
        AppMethodBeat.o(12025)
    }

    private fun bindAttachment(attachment: GuardMedalUpgradeAttachment?) {
        AppMethodBeat.i(12026)
        // With a null attachment the dialog is dismissed, and the let block below is skipped, so
        // nothing is bound.
        if (attachment == null) {
            dismiss()
        }
        attachment?.let {
            mRootView.findViewById<GuardMedalView>(R.id.guardMedalView).setData(it.getGuardMedalInfoModel())
            // Each pass shows the next level up
            it.currentLevel = it.currentLevel?.plus(1)
            mRootView.findViewById<GuardMedalView>(R.id.guardMedalView).setLevel(it.currentLevel.toString())
            // Falls back to a fixed title when upLevelTitle is null.
            mRootView.findViewById<TextView>(R.id.tvGuardMedalUpgradeTitle).text = it.upLevelTitle ?: "守护勋章升级啦!"
            // The host name becomes empty when it is null, and the level shown is the one just
            // incremented.
            mRootView.findViewById<TextView>(R.id.tvGuardMedalUpgradeContent).text =
                SpanUtils().append("恭喜你，对主播 ").append(it.hostName ?: "").append(" 的\n守护等级升至 ").append(" LV." + it.currentLevel).setBold().create()
            // Tapping the medal area starts the fade-out with no listener, stops the SVGA playback
            // and dismisses at once, so no further levels are shown.
            mRootView.findViewById<ConstraintLayout>(R.id.clGuardMedal).setOnClickListener {
                AppMethodBeat.i(12016)
                animateOut(null)
                mRootView.findViewById<SVGAImageView>(R.id.svgaGuardMedalUpgrade).stopAnimation()
                dismiss()
                AppMethodBeat.o(12016)
            }
            // Everything after binding waits on this parse: only on success do playback, the
            // fade-in and the countdown start. A parse error dismisses the dialog.
            SvgaUtil.parseFromString(
                "svga/guard_medal_upgrade.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        AppMethodBeat.i(12018)
                        mRootView.findViewById<SVGAImageView>(R.id.svgaGuardMedalUpgrade).setVideoItem(videoItem)
                        // The animation plays once per pass; the repetition comes from rebinding,
                        // not from looping.
                        mRootView.findViewById<SVGAImageView>(R.id.svgaGuardMedalUpgrade).loops = 1
                        mRootView.findViewById<SVGAImageView>(R.id.svgaGuardMedalUpgrade).startAnimation()
                        animateIn()
                        startCountdown(it)
                        AppMethodBeat.o(12018)
                    }

                    override fun onError() {
                        AppMethodBeat.i(12017)
                        dismiss()
                        AppMethodBeat.o(12017)
                    }

                })
        }
        AppMethodBeat.o(12026)
    }

    private fun animateIn() {
        AppMethodBeat.i(12023)
        // ViewPropertyAnimator keeps its listener between animations, so the listener left by
        // animateOut is cleared here. Otherwise the next fade-in's end would run the
        // rebind-or-dismiss step again.
        mRootView.findViewById<TextView>(R.id.tvGuardMedalUpgradeContent).animate()
            .setListener(null)
        // Every fade lasts 250 ms so the views move together. The background stops at 0.7 alpha.
        mRootView.findViewById<View>(R.id.vBgGuardMedalUpgrade).animate().alpha(0.7f)
            .setDuration(250)
        mRootView.findViewById<SVGAImageView>(R.id.svgaGuardMedalUpgrade).animate().alpha(1f)
            .setDuration(250)
        mRootView.findViewById<View>(R.id.guardMedalView).animate().alpha(1f).scaleX(1f)
            .scaleY(1f).setDuration(250)
        mRootView.findViewById<TextView>(R.id.tvGuardMedalUpgradeTitle).animate().alpha(1f)
            .setDuration(250)
        mRootView.findViewById<TextView>(R.id.tvGuardMedalUpgradeContent).animate().alpha(1f)
            .setDuration(250)
        AppMethodBeat.o(12023)
    }

    /**
     * Mirrors animateIn and returns every view to the hidden start state set in onStart, so the
     * next bind can fade in again.
     */
    private fun animateOut(listener: Animator.AnimatorListener?) {
        AppMethodBeat.i(12027)
        mRootView.findViewById<View>(R.id.vBgGuardMedalUpgrade).animate().alpha(0f)
            .setDuration(250)
        mRootView.findViewById<SVGAImageView>(R.id.svgaGuardMedalUpgrade).animate().alpha(0f)
            .setDuration(250)
        mRootView.findViewById<View>(R.id.guardMedalView).animate().alpha(0f).scaleX(0.1f)
            .scaleY(0.1f).setDuration(250)
        mRootView.findViewById<TextView>(R.id.tvGuardMedalUpgradeTitle).animate().alpha(0f)
            .setDuration(250)
        mRootView.findViewById<TextView>(R.id.tvGuardMedalUpgradeContent).animate().alpha(0f)
            .setDuration(250)
        // The listener is set only on the content text's animator, so it fires once when that fade
        // ends rather than once per view.
        mRootView.findViewById<TextView>(R.id.tvGuardMedalUpgradeContent).animate()
            .setListener(listener)
        AppMethodBeat.o(12027)
    }

    private fun startCountdown(attachment: GuardMedalUpgradeAttachment) {
        AppMethodBeat.i(12026)
        // Drops any earlier timer so only one countdown is live at a time.
        countdownObserver?.dispose()
        countdownObserver = object : DisposableSingleObserver<Long>() {
            override fun onSuccess(o: Long) {
                AppMethodBeat.i(12021)
                onCountdownFinished(o)
                AppMethodBeat.o(12021)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(12022)
                dismiss()
                AppMethodBeat.o(12022)
            }

            // Example: the target level is 3 and currentLevel starts at 1. The first pass shows
            // LV.2, and after the fade-out 2 < 3, so the attachment is rebound and shows LV.3.
            // After the next fade-out 3 < 3 is false, so the dialog is dismissed. A missing value
            // on either side counts as 0.
            private fun onCountdownFinished(l: Long) {
                AppMethodBeat.i(12020)
                animateOut(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        AppMethodBeat.i(12019)
                        super.onAnimationEnd(animation)
                        // Replay the upgrade until the medal's target level is reached
                        if ((attachment.currentLevel ?: 0) < (attachment.getGuardMedalInfoModel()?.level
                                ?: 0)
                        ) {
                            bindAttachment(attachment)
                        } else {
                            dismiss()
                        }
                        AppMethodBeat.o(12019)
                    }
                })
                AppMethodBeat.o(12020)
            }
        }
        // Waits three seconds per level and delivers the result on the main thread, where the
        // views and animators are touched.
        Single.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(countdownObserver!!)
        AppMethodBeat.o(12026)
    }

    companion object {
        /**
         * A null attachment is accepted and causes the dialog to dismiss itself in the first bind.
         */
        fun newInstance(attachment: GuardMedalUpgradeAttachment?): UpgradeMedalDialog {
            AppMethodBeat.i(12015)
            val dialog = UpgradeMedalDialog()
            dialog.attachment = attachment
            AppMethodBeat.o(12015)
            return dialog
        }
    }
}
