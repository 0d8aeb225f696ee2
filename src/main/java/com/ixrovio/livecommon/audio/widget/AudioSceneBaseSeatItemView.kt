/*
 * Draws one seat of a voice room: an avatar with its frame, animations for a user entering,
 * leaving or being replaced, and a timed sequence of interaction images shown over the seat.
 * bindSeat compares the incoming seat with the stored one and picks a transition. Every path
 * through bindSeat first calls cancelSeatAnim, so at most one AnimatorSet runs and the interaction
 * queues start empty. Interaction messages wait in nobleQueue, which is always drained first, and
 * normalQueue. startCountdown runs a 3-second Rx interval that shows one polled message per tick
 * and stops itself once both queues are empty. Subclasses supply the layout holding the image
 * views that init looks up by id.
 */
package com.ixrovio.livecommon.audio.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.data.bean.VoiceSceneInteractMsg
import com.ixrovio.baselive.data.bean.VoiceSceneSeatInfo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.ui.widget.yppmageview.YppImageView
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import java.util.concurrent.TimeUnit

abstract class AudioSceneBaseSeatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * This is called from the superclass init block, before subclass properties are initialised,
     * so an implementation that reads its own properties would see them unset.
     */
    abstract fun getLayoutResId(): Int

    /**
     * This is the last seat passed to bindSeat and the baseline for all of bindSeat's comparisons;
     * resetSeat sets it back to null.
     */
    private var seatInfo: VoiceSceneSeatInfo? = null

    private var seatAnimSet: AnimatorSet? = null
    var onSeatClickListener: ((seatInfo: VoiceSceneSeatInfo?) -> Unit)? = null
    private var countdownDisposable: Disposable? = null
    private val normalQueue = LinkedList<VoiceSceneInteractMsg>()
    private val nobleQueue = LinkedList<VoiceSceneInteractMsg>()
    /**
     * This is the type of the message currently shown, or -1 when nothing is shown. Only
     * queueNobleInteract reads it, to tell whether an emoji (type 1) is on screen.
     */
    private var interactType: Int = -1

    private var seatEffectView: YppImageView? = null
    private var avatarFrameView: YppImageView? = null
    private var interactView: YppImageView? = null
    private var avatarView: YppImageView? = null
    private var fakeAvatarView: YppImageView? = null

    init {
        View.inflate(context, getLayoutResId(), this)
        seatEffectView = findViewById(R.id.ivSeatEffect)
        avatarFrameView = findViewById(R.id.ivAvatarFrame)
        interactView = findViewById(R.id.ivInteract)
        avatarView = findViewById(R.id.ivAvatar)
        fakeAvatarView = findViewById(R.id.ivFakeAvatar)

        avatarView?.setOnClickListener {
            // This passes the stored seat, which is null before the first bind and after
            // resetSeat.
            onSeatClickListener?.invoke(seatInfo)
        }
    }

    fun bindSeat(seatInfo: VoiceSceneSeatInfo, noAnim: Boolean, listContainMe: Boolean) {
        // 麦位信息没有变化，不处理
        if (this.seatInfo != null && isSeatChanged(seatInfo)) return

        cancelSeatAnim()

        // This is true when nothing is bound yet or the bound seat has no uid. Empty-to-empty
        // binds skip every branch and only store the new seat.
        if (this.seatInfo?.uid.isNullOrEmpty()) {
            if (!seatInfo.uid.isNullOrEmpty()) {
                avatarView?.setDecodeArgb(true)?.loadString(seatInfo.avatar)

                if (noAnim) {
                    avatarView?.setAlpha(1f)
                    avatarFrameView?.loadString(seatInfo.avatarFrame)
                } else {
                    // The default seat effect is queued only for the current user, and only when
                    // listContainMe is false or the seat is VIP.
                    if (seatInfo.uid.isCurrentUserId() && (!listContainMe || seatInfo.isVip)) {
                        queueDefaultInteract()
                    }

                    playSeatEnterAnim(seatInfo)
                }
            }
        } else {
            // The seat was occupied before, so any interaction still queued for the previous
            // occupant is dropped.
            clearInteractState()

            if (seatInfo.uid.isNullOrEmpty()) {
                avatarFrameView?.clearGlide()
                playSeatIdleAnim()
            } else if (isDifferentUid(seatInfo.uid)) {
                avatarView?.setAlpha(1f)
                avatarView?.loadString(seatInfo.avatar)
                avatarFrameView?.loadString(seatInfo.avatarFrame)
            } else {
                // A different user took the occupied seat, so the swap animation runs with the new
                // images.
                avatarFrameView?.clearGlide()
                playSeatAvatarAnim(seatInfo.avatar.stringOrEmpty(), seatInfo.avatarFrame.stringOrEmpty())
            }
        }
        // The seat is stored only after every comparison above has read the previous value.
        this.seatInfo = seatInfo
    }

    /**
     * uid 是否相同，两者都为空也视为相同
     */
    private fun isDifferentUid(uid: String?): Boolean {
        // Examples: a stored "a" and an incoming "a" give true; a stored null and an incoming ""
        // give true; a stored "a" and an incoming "b" give false.
        return this.seatInfo?.uid == uid || (this.seatInfo?.uid.isNullOrEmpty() && uid.isNullOrEmpty())
    }

    /**
     * 麦位信息是否没有发生变化
     */
    private fun isSeatChanged(seatInfo: VoiceSceneSeatInfo): Boolean {
        return isDifferentUid(seatInfo.uid) && !isSecretChanged(seatInfo.secret)
            && !isAvatarChanged(seatInfo.avatar) && !isAvatarFrameChanged(seatInfo.avatarFrame)
    }

    private fun isSecretChanged(secret: Boolean?): Boolean {
        // A null secret on either side is compared as false, so a change from null to false does
        // not count.
        return seatInfo?.secret.booleanOrFalse() != secret.booleanOrFalse()
    }

    private fun isAvatarChanged(avatar: String?): Boolean {
        return this.seatInfo?.avatar != avatar
    }

    private fun isAvatarFrameChanged(avatarFrame: String?): Boolean {
        return this.seatInfo?.avatarFrame != avatarFrame
    }

    /**
     * 恢复麦位的无人状态
     */
    fun resetSeat() {
        seatInfo = null
        // Cancelled before the views are cleared, so the animation's end callbacks cannot load
        // the old avatar or frame back onto the empty seat.
        cancelSeatAnim()
        avatarView?.clearGlide()
        avatarView?.setImageDrawable(null)
        avatarView?.setAlpha(0f)

        avatarFrameView?.clearGlide()
        avatarFrameView?.setImageDrawable(null)

        fakeAvatarView?.visibleOrGone(false)
    }

    fun cancelSeatAnim() {
        // Cancelling before removeAllListeners lets the set's onAnimationEnd callbacks still run;
        // for example, a cancelled leave animation still clears the avatar.
        if (seatAnimSet?.isRunning.booleanOrFalse()) {
            seatAnimSet?.cancel()
        }
        seatAnimSet?.removeAllListeners()
        seatAnimSet = null

        clearInteractState()

        // A cancel leaves the scale at its mid-animation value, so it is restored here.
        avatarView?.setScaleX(1f)
        avatarView?.setScaleY(1f)
    }

    private fun prepareAnimSet() {
        // Unlike cancelSeatAnim, this removes listeners before cancelling, so a replaced set's end
        // callbacks do not run.
        seatAnimSet?.removeAllListeners()
        if (seatAnimSet?.isRunning.booleanOrFalse()) {
            seatAnimSet?.cancel()
        }
        seatAnimSet = AnimatorSet()
        avatarView?.scaleX = 1f
        avatarView?.scaleY = 1f
    }

    /**
     * 播放用户入座动画
     */
    private fun playSeatEnterAnim(info: VoiceSceneSeatInfo) {
        // 0.66 1.15 1
        prepareAnimSet()
        // The avatar pops from 0.66 to 1.15 and back to 1 over 550 ms, while fading in during the
        // first 200 ms.
        val scaleXAnim = ObjectAnimator.ofFloat(avatarView!!, "scaleX", 0.66f, 1.15f, 1f).setDuration(550)
        val scaleYAnim = ObjectAnimator.ofFloat(avatarView!!, "scaleY", 0.66f, 1.15f, 1f).setDuration(550)
        val alphaAnim = ObjectAnimator.ofFloat(avatarView!!, "alpha", 0f, 1f).setDuration(200)
        seatAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                avatarView?.setAlpha(0f)
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The frame appears only after the pop finishes, at 550 ms.
                avatarFrameView?.loadString(info.avatarFrame)
            }

        })
        seatAnimSet?.play(scaleXAnim)?.with(scaleYAnim)?.with(alphaAnim)
        seatAnimSet?.start()
    }

    /**
     * 播放用户离座动画，头像放大并淡出
     */
    private fun playSeatIdleAnim() {
        // 1 1.08 1.04 1.08 1.04 1.25 1.5
        prepareAnimSet()
        // The avatar pulses and grows to 1.5 over 1500 ms.
        val scaleXAnim = ObjectAnimator.ofFloat(avatarView!!, "scaleX", 1f, 1.08f, 1.04f, 1.08f, 1.04f, 1.25f, 1.5f)
            .setDuration(1500)
        val scaleYAnim = ObjectAnimator.ofFloat(avatarView!!, "scaleY", 1f, 1.08f, 1.04f, 1.08f, 1.04f, 1.25f, 1.5f)
            .setDuration(1500)
        val alphaAnim = ObjectAnimator.ofFloat(avatarView!!, "alpha", 1f, 0f).setDuration(500)
        // The fade runs from 1000 ms to 1500 ms, so the avatar vanishes while at its largest
        // scale.
        alphaAnim.startDelay = 1000
        seatAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                avatarView?.clearGlide()
                avatarView?.setAlpha(0f)
            }
        })
        seatAnimSet?.play(scaleXAnim)?.with(scaleYAnim)?.with(alphaAnim)
        seatAnimSet?.start()
    }


    /**
     * 播放换麦动画
     */
    private fun playSeatAvatarAnim(avatar: String, avatarFrame: String) {
        // Timeline: the old avatar pulses for 1500 ms and fades between 1000 and 1500 ms. The fake
        // avatar pops in from 1000 to 1550 ms. At 1500 ms the real view receives the new avatar
        // while still transparent, and at 1550 ms it is shown and the fake is hidden.
        prepareAnimSet()

        // 1 1.08 1.04 1.08 1.04 1.25 1.5
        val scaleXAnim = ObjectAnimator.ofFloat(avatarView!!, "scaleX", 1f, 1.08f, 1.04f, 1.08f, 1.04f, 1.25f, 1.5f)
            .setDuration(1500)
        val scaleYAnim = ObjectAnimator.ofFloat(avatarView!!, "scaleY", 1f, 1.08f, 1.04f, 1.08f, 1.04f, 1.25f, 1.5f)
            .setDuration(1500)
        val alphaAnim1 = ObjectAnimator.ofFloat(avatarView!!, "alpha", 1f, 0f).setDuration(500)
        alphaAnim1.startDelay = 1000
        alphaAnim1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)

                // 第一个动画结束：恢复缩放，使用透明底加载新头像
                avatarView?.setScaleX(1f)
                avatarView?.setScaleY(1f)
                avatarView?.setDecodeArgb(true)?.loadString(avatar)
            }
        })

        val scaleXAnim2 = ObjectAnimator.ofFloat(fakeAvatarView!!, "scaleX", 0.66f, 1.15f, 1f).setDuration(550)
        val scaleYAnim2 = ObjectAnimator.ofFloat(fakeAvatarView!!, "scaleY", 0.66f, 1.15f, 1f).setDuration(550)
        val alphaAnim2 = ObjectAnimator.ofFloat(fakeAvatarView!!, "alpha", 0f, 1f).setDuration(200)
        scaleXAnim2.startDelay = 1000
        scaleYAnim2.startDelay = 1000
        alphaAnim2.startDelay = 1000
        // The fake view is loaded now, before its 1000 ms delay, so the image can be ready when it
        // appears.
        fakeAvatarView?.loadString(avatar)
        scaleXAnim2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                fakeAvatarView?.visibleOrGone(true)
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The real avatar, loaded at 1500 ms, is made opaque, and the frame is shown only
                // now.
                avatarView?.setAlpha(1f)
                avatarFrameView?.loadString(avatarFrame)
                fakeAvatarView?.visibleOrGone(false)
                fakeAvatarView?.clearGlide()
            }
        })


        seatAnimSet?.play(scaleXAnim)?.with(scaleYAnim)?.with(alphaAnim1)
            ?.with(scaleXAnim2)?.with(scaleYAnim2)?.with(alphaAnim2)

        seatAnimSet?.start()

    }

    fun startCountdown(force: Boolean = false) {
        // Unless forced, a running countdown is kept, so a new message waits for the next tick.
        if (!force && countdownDisposable != null) return
        countdownDisposable?.dispose()
        countdownDisposable =
            Flowable.interval(0, 3, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, result: Long?) {
                        if (success && result != null) {
                            showInteractMsg(pollNextMsg())
                        }
                    }
                })
    }

    private fun cancelCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    fun queueNobleInteract(isNoble: Boolean) {
        // Pending normal messages are discarded, so the noble message is the next thing shown.
        normalQueue.clear()
        nobleQueue.add(
            VoiceSceneInteractMsg(
                type = 0,
                remoteUrl = if (isNoble) "https://images.example/assets/e584503862704a32bdd5c22d64e726c7.png" else "https://images.example/assets/66ba20eeeac74ccdb8c97066b9b80be4.png"
            )
        )

        // When an emoji is on screen, it is cleared and the countdown restarted (forced), so the
        // noble image shows immediately instead of on the next tick.
        if (interactType == 1) {
            interactView?.clearGlide()
            interactView?.setImageDrawable(null)
        }

        startCountdown(interactType == 1)
    }

    /**
     * A type 2 message is drawn in seatEffectView rather than interactView.
     */
    private fun queueDefaultInteract() {
        normalQueue.add(VoiceSceneInteractMsg(
            type = 2,
            remoteUrl = "https://images.example/assets/23205bed6d9c4d418ba651649331e33f.png"
        ))
        startCountdown()
    }

    fun queueEmojiInteract(emojiUrl: String?) {
        normalQueue.add(VoiceSceneInteractMsg(
            type = 1,
            remoteUrl = emojiUrl.stringOrEmpty()
        ))
        startCountdown()
    }

    fun playSecondSeatShowAnim() {
        normalQueue.add(VoiceSceneInteractMsg(
            type = 3,
            localUrl = R.raw.livecommon_scene_seat_start_apng
        ))
        startCountdown()
        // After 1800 ms this shows whatever is next, regardless of the 3-second ticks. If both
        // queues are empty, that clears the effect and stops the countdown before the background
        // is set.
        delayOnUiThreadFunction(1800) {
            showInteractMsg(pollNextMsg())
            setBackgroundResource(R.drawable.livecommon_scene_seat_b_bg)
        }
    }

    private fun pollNextMsg(): VoiceSceneInteractMsg? {
        var nextMsg: VoiceSceneInteractMsg? = null
        // Returns null when both queues are empty, which showInteractMsg treats as the end of the
        // sequence.
        nextMsg = if (nobleQueue.isNotEmpty()) {
            nobleQueue.poll()
        } else {
            if (normalQueue.isNotEmpty()) {
                normalQueue.poll()
            } else {
                nextMsg
            }
        }
        return nextMsg
    }

    private fun showInteractMsg(msg: VoiceSceneInteractMsg?) {
        // Types 0 and 1 draw in interactView, and types 2 and 3 draw in seatEffectView. A null or
        // unknown type clears both views and stops the countdown.
        when (msg?.type) {
            1 -> {
                interactType = msg.type
                interactView?.loadString(msg.remoteUrl)
            }
            0 -> {
                interactType = msg.type
                interactView?.loadString(msg.remoteUrl)
            }
            3 -> {
                interactType = msg.type
                // The background is removed so the raw seat animation is not drawn over it.
                setBackground(null)
                seatEffectView?.loadResourceId(msg.localUrl)
            }
            2 -> {
                interactType = msg.type
                seatEffectView?.loadString(msg.remoteUrl)
            }
            else -> {
                interactView?.clearGlide()
                interactView?.setImageDrawable(null)

                seatEffectView?.clearGlide()
                seatEffectView?.setImageDrawable(null)

                cancelCountdown()
                interactType = -1
            }
        }
    }

    private fun clearInteractState() {
        // interactType is not reset here; only the null case in showInteractMsg sets it back to
        // -1.
        normalQueue.clear()
        nobleQueue.clear()
        interactView?.clearGlide()
        interactView?.setImageDrawable(null)
        seatEffectView?.clearGlide()
        seatEffectView?.setImageDrawable(null)
        cancelCountdown()
    }

    override fun onDetachedFromWindow() {
        // The running animation and the countdown are stopped when the view leaves the window, so
        // neither keeps updating a detached view.
        cancelSeatAnim()
        super.onDetachedFromWindow()
    }

}
