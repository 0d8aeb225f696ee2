/*
 * Draws the audio PK link overlay between the local anchor (left) and the other anchor (right):
 * avatars, names, a follow button, a mic-state badge, per-side talking animations and a
 * punish-face countdown. showPkLink fills both sides from LivePeopleInfo and either plays the PK
 * SVGA with a sliding entrance or jumps to its last frame. SEI updates drive the talking
 * animations and the other anchor's mic badge, matched against the uids that showPkLink stores.
 * pkAnimFinishCallback only fires if it was set through setPkAnimFinishCallback before showPkLink
 * runs. onDetachedFromWindow releases the animations, the timer and the animator.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.Option
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.live_view_link_decor_common_audio.view.*

class LiveLinkCommonAudioDecorView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), ILiveLinkDecorCommonView {

    // Countdown started by startTimer; cancelTimer disposes it and clears it to null, so a new
    // countdown never overlaps an old one.
    private var timerDisposable: Disposable? = null
    // The left talking drawable, cached the first time it starts playing so later speech can
    // replay it with a reset instead of reloading the resource.
    private var leftAnimDrawable: APNGDrawable? = null
    private var rightAnimDrawable: APNGDrawable? = null
    // The uids are set by showPkLink; updateSei matches them against speaking uids, and rightUid
    // is also passed to the click callbacks.
    private var leftUid: String? = ""
    private var rightUid: String? = ""
    private var anchorInfoAnimator: AnimatorSet? = null
    // Invoked when the PK entrance ends, when the SVGA fails to parse, or when the last frame is
    // shown without animation.
    private var pkAnimFinishCallback: (() -> Unit)? = null
    // The other anchor's shut flag and volume come from SEI. Until SEI arrives, 0 and 100 mean the
    // badge click shows no toast.
    private var otherMicState: Int = 0
    private var otherVolume: Int = 100


    init {
        LayoutInflater.from(context).inflate(R.layout.live_view_link_decor_common_audio, this, true)
        // The width matches the parent. The height is three quarters of the screen width, for example 810 px
        // on a 1080 px screen.
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, LuxScreenUtil.getScreenWidth() * 3 / 4)
        IconFontUtils.applyIconFont(btnFollow)
        IconFontUtils.applyIconFont(tvAudioMicState)
        tvAudioMicState.easyBackgroundRadius(15.0f, R.color.lux_c12_10)
        tvAudioMicState.setOnClickListener {
            // The shut-mic toast takes priority; the volume toast shows only when the mic is open
            // and the volume is 0.
            if (otherMicState == 1) {
                LuxToast.show("对方主播已闭麦")
            } else if (otherVolume == 0) {
                LuxToast.show("主播已关闭对方声音")
            }
        }
    }

    override fun setClickCallbacks(userClick: (anchorId: String) -> Unit, followClick: (anchorId: String) -> Unit) {
        // Both the avatar and the follow button act on the other anchor; a null rightUid is passed
        // on as an empty string. The left avatar gets no listener here.
        ivRightAvatar.setOnClickListener {
            userClick.invoke(rightUid ?: "")
        }
        btnFollow.setOnClickListener {
            followClick.invoke(rightUid ?: "")
        }
    }

    @SuppressLint("SetTextI18n")
    fun startTimer(start: Long) {
        cancelTimer()
        // Emits start+1 values, one per second beginning at once, and maps them down to 0. For
        // example, start = 3 gives 3, 2, 1, 0, so the punish face is hidden after 3 seconds; start
        // = 0 hides it at once.
        timerDisposable = Observable.intervalRange(0, start + 1, 0, 1, TimeUnit.SECONDS)
            .map(object : Function<Long, Long> {
                override fun apply(t: Long): Long {
                    return start - t
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t ->
                if (t == 0L) {
                    hidePunishFace()
                    cancelTimer()
                }
            }
    }

    override fun showPkLink(showPkAnim: Boolean, anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, linkData: AVLinkData?) {
        rightUid = otherAnchor.uid
        leftUid = anchor.uid
        ivLeftAvatar.loadString(anchor.avatar)
        ivLeftAvatarFrame.loadString(anchor.avatarFrame)
        tvLeftName.text = anchor.username
        ivRightAvatar.loadString(otherAnchor.avatar)
        ivRightAvatarFrame.loadString(otherAnchor.avatarFrame)
        tvRightName.text = otherAnchor.username
        btnFollow.visibility = if (otherAnchor.isFollow) View.GONE else View.VISIBLE
        // Both info panels, the background and the SVGA start invisible, so the entrance animation
        // or showAnchorInfo can reveal them.
        rlLeftAnchorInfo.visibility = View.INVISIBLE
        rlRightAnchorInfo.visibility = View.INVISIBLE
        vBackground.visibility = View.INVISIBLE
        pkAnimation.visibility = View.INVISIBLE
        if (showPkAnim) {
            val anim = SVGAParser(context)
            anim.parse("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Parsing completes asynchronously, so the view may have been detached or
                    // hidden by then; in that case nothing is shown and no callback fires.
                    if (isAttachedToWindow && visibility == View.VISIBLE) {
                        showPkAnimation(videoItem)
                        // After 200 ms the follow button fades from alpha 0, but only if
                        // showPkLink left it visible for an unfollowed anchor.
                        please(200L) {
                            if (btnFollow.visibility == View.VISIBLE) {
                                btnFollow.alpha = 0f
                                i(btnFollow) {
                                    l()
                                }
                            }
                        }.r(600L).start()
                    }
                }

                override fun onError() {
                    // On a parse failure the panels are still revealed and the callback fires, so
                    // the caller is not left waiting for an entrance that never plays.
                    showAnchorInfo()
                    pkAnimFinishCallback?.invoke()
                }
            })
        } else {
            // Without the entrance, the panels appear at once through showAnchorInfo below, while
            // the SVGA is parsed only to show its final frame.
            val anim = SVGAParser(context)
            anim.parse("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (isAttachedToWindow && visibility == View.VISIBLE) {
                        pkAnimation.visibility = View.VISIBLE
                        val svgaDrawable = SVGADrawable(videoItem)
                        pkAnimation.setImageDrawable(svgaDrawable)
                        // Jump straight to the last frame without playing
                        pkAnimation.stepToFrame(videoItem.getFrames() - 1, false)
                        pkAnimFinishCallback?.invoke()
                    }
                }

                override fun onError() {
                }
            })
            showAnchorInfo()
        }
    }

    fun cancelTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    override fun updateSei(data: SEIData) {
        // SEI arriving while the view is detached or not visible is ignored.
        if (isAttachedToWindow && visibility == View.VISIBLE) {
            if (data is SEIData.VoiceData) {
                // Each side is checked on its own, so when both anchors speak both animations
                // play.
                if (rightUid in data.speakingUids) {
                    playRightAnim()
                }
                if (leftUid in data.speakingUids) {
                    playLeftAnim()
                }
            }else if (data is SEIData.AnchorLinkData){
                val tag = data.liveRoomId
                // A room id that is null or empty is accepted; a non-empty id from a different
                // live room drops the whole update.
                if (!tag.isNullOrEmpty()){
                    if (LiveRepository.instanceLazy.isSameLiveRoom(data.liveRoomId).not()) return
                }
                tvAudioMicState.visibleOrGone(data.otherShut.intOrZero() == 1 || data.otherVolume == 0)
                // When the mic is shut and the volume is 0 together, the shut-mic icon wins.
                if (data.otherShut.intOrZero() == 1) {
                    IconFontUtils.applyIconFontRes(tvAudioMicState, R.string.live_icfont_shut_mic)
                }else if (data.otherVolume.intOrZero() == 0) {
                    IconFontUtils.applyIconFontRes(tvAudioMicState, R.string.live_icfont_sound_no)
                }
                otherMicState = data.otherShut.intOrZero()
                // A null volume is stored as 100, the same value as before any SEI.
                otherVolume = data.otherVolume ?: 100
            }
        }
    }

    fun playRightAnim() {
        // Repeated speaking SEI must not restart an animation that is still playing, either in the
        // view or in the cached drawable.
        if (ivRightAnimView.isAnimating.booleanOrFalse()) {
            return
        }
        val animDrawable = rightAnimDrawable
        if (animDrawable != null) {
            if (animDrawable.isRunning()){
                return
            }
            // A cached drawable that has finished is rewound and set again, which replays its
            // single loop without decoding the resource again.
            animDrawable.reset()
            ivRightAnimView.setImageDrawable(animDrawable)
            return
        }
        // Reached only before any drawable has been cached: the view is cleared and the raw
        // resource is loaded to play once.
        ivRightAnimView.releaseAnimation()
        ivRightAnimView
            .setLoopCount(1)
            .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            .setDecodeArgb(true)
            .setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    // Only an APNGDrawable, or null, is cached; any other drawable type is shown
                    // but loaded again on the next call.
                    if (drawable == null || drawable is APNGDrawable) {
                        rightAnimDrawable = drawable as APNGDrawable?
                    }
                    ivRightAnimView.setImageDrawable(drawable)
                }
            })
            .loadResourceId(R.raw.livecommon_multi_link_voice_playing)

    }

    fun playLeftAnim() {
        // Mirrors playRightAnim for the local anchor, using the left view and leftAnimDrawable.
        if (ivLeftAnimView.isAnimating.booleanOrFalse()) {
            return
        }
        val animDrawable = leftAnimDrawable
        if (animDrawable != null) {
            if (animDrawable.isRunning()){
                return
            }
            animDrawable.reset()
            ivLeftAnimView.setImageDrawable(animDrawable)
            return
        }
        ivLeftAnimView.releaseAnimation()
        ivLeftAnimView
            .setLoopCount(1)
            .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            .setDecodeArgb(true)
            .setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    if (drawable == null || drawable is APNGDrawable) {
                        leftAnimDrawable = drawable as APNGDrawable?
                    }
                    ivLeftAnimView.setImageDrawable(drawable)
                }
            })
            .loadResourceId(R.raw.livecommon_multi_link_voice_playing)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases both talking animations and rewinds their cached drawables. The cached
        // drawables stay in their fields, so after reattaching, speech replays them through reset.
        ivRightAnimView?.releaseAnimation()
        rightAnimDrawable?.reset()
        ivRightAnimView.setImageDrawable(null)
        ivLeftAnimView?.releaseAnimation()
        leftAnimDrawable?.reset()
        ivLeftAnimView?.setImageDrawable(null)
        // Stops the PK SVGA and clears its drawable, so a later showPkLink starts from a blank
        // view.
        pkAnimation.stopAnimation(true)
        pkAnimation.setImageDrawable(null)
        cancelTimer()
        hidePunishFace()
        // Cancelling the entrance set while detaching can still reach its listener, so
        // pkAnimFinishCallback may run here.
        anchorInfoAnimator?.cancel()
        anchorInfoAnimator = null
    }

    override fun setAvatarFrame(isLeft: Boolean, avatarFrame: String?) {
        if (isLeft) {
            // A null or blank frame URL clears the old frame rather than keeping the previous
            // anchor's frame.
            if (avatarFrame.isNullOrBlank()) {
                ivLeftAvatarFrame.setImageDrawable(null)
            } else {
                ivLeftAvatarFrame.loadString(avatarFrame)
            }
        } else {
            if (avatarFrame.isNullOrBlank()) {
                ivRightAvatarFrame.setImageDrawable(null)
            } else {
                ivRightAvatarFrame.loadString(avatarFrame)
            }
        }
    }

    override fun setPkAnimFinishCallback(callBack: () -> Unit) {
        pkAnimFinishCallback = callBack
    }

    fun showAnchorInfo() {
        rlLeftAnchorInfo.visibility = View.VISIBLE
        rlRightAnchorInfo.visibility = View.VISIBLE
        vBackground.visibility = View.VISIBLE
    }

    override fun setLinkStatus(status: Boolean) {
        // true means the follow succeeded: the button hides and a toast confirms it; false shows
        // the button again without a toast.
        btnFollow.visibility = if (status) View.GONE else View.VISIBLE
        if (status) {
            LuxToast.show("关注成功")
        }
    }

    fun hidePunishFace() {
        viewPunishFace.releaseAnim()
    }

    fun showPkAnimation(videoItem: SVGAVideoEntity) {
        pkAnimation.visibility = View.VISIBLE
        // Plays once and keeps the last frame on screen after it stops.
        pkAnimation.loops = 1
        pkAnimation.clearsAfterStop = false
        val svgaDrawable = SVGADrawable(videoItem)
        pkAnimation.setImageDrawable(svgaDrawable)
        pkAnimation.startAnimation()
        // Slide distance: a quarter of the screen width plus 44 dp. On a 1080 px screen that is
        // 270 px plus 44 dp in pixels, which starts each panel off its half of the view.
        val dis = LuxScreenUtil.getScreenWidth() / 4 + LuxScreenUtil.dp2pxFloat(44f)
        rlLeftAnchorInfo.visibility = View.VISIBLE
        rlRightAnchorInfo.visibility = View.VISIBLE
        // Any previous entrance set is cancelled and stripped of listeners before being replaced,
        // so only the new set drives the panels.
        anchorInfoAnimator?.cancel()
        anchorInfoAnimator?.removeAllListeners()
        anchorInfoAnimator = AnimatorSet()
        anchorInfoAnimator?.run {
            // The left panel moves from -dis past 20 to 0 while the right panel mirrors it from
            // dis past -20 to 0, giving a small overshoot on both sides over 600 ms.
            play(
                ObjectAnimator.ofFloat(
                    rlLeftAnchorInfo,
                    "translationX",
                    -dis,
                    20f,
                    0f
                )
            )
                .with(
                    ObjectAnimator.ofFloat(
                        rlRightAnchorInfo,
                        "translationX",
                        dis,
                        -20f,
                        0f
                    )
                )
            duration = 600
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // The finish callback is tied to the panels' slide, not to the end of the
                    // SVGA.
                    pkAnimFinishCallback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            start()
        }
        // The background fades from alpha 0 starting 500 ms after the entrance begins.
        please(500L) {
            vBackground.alpha = 0f
            i(vBackground) {
                l()
            }
        }.start()
    }

    fun onShowPunishFaceEvent(event: LiveEvent.ShowAudioPunishFaceEvent) {
        // The punish face is shown only while the link service reports an active link.
        if (acquireService(LinkData::class.java)?.isLinking().booleanOrFalse()) {
            // Remaining seconds equal the event duration minus the elapsed value divided by 1000.
            // For example, a duration of 10 and an elapsed value of 4000 give 6.
            val m = event.duration.intOrZero() - LiveRepository.instanceLazy.getElapsedTime(event.startTime.longOrZero()) / 1000
            LogUtil.e("showPunishFaceView", "duration:" + event.duration.intOrZero() + " startTime:" + event.startTime.longOrZero() + " startM:" + m)
            viewPunishFace.playResultAnim(event.result.toString(), event.animFileUrl.toString())
            // A negative remainder for a late event becomes 0, so the countdown hides the face at
            // once.
            startTimer(m.coerceAtLeast(0L))
        }
    }
}
