/*
 * Draws the decoration for an audio link between two hosts, with avatars, frames, names, a follow
 * button, a mic or volume icon, voice-activity animations, short-lived emoticons and a punish face
 * view. The host calls reset, which parses an SVGA asset asynchronously. On success,
 * showPkAnimation reveals the anchors, slides them in and fades in the background, mic icon and
 * follow button; on failure the anchors are shown at once. Both paths call the setLinkAnimationEnd
 * callback. bindAnchors stores the other host's uid as a view tag, which the click listeners and
 * updateFollowState read back; live events are ignored while detached, and clearLink tears
 * everything down.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.Option
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.livecommon.link.widget.LinkPKPunishFaceView
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkPKGameSticker
import com.elralix.chatroom.widget.MarqueeTextView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 音频连麦装饰
 */
class StmLinkAudioDecor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs), IStmLinkDecor {

    /**
     * Voice-activity drawables captured by the play listener in playVoiceAnim the first time each
     * side plays; later voice events reuse them instead of reloading, and clearLink resets them.
     */
    private var leftAnimDrawable: APNGDrawable? = null
    private var rightAnimDrawable: APNGDrawable? = null

    /**
     * Pending hide timers for each side's emoticon; showing a new emoticon disposes the old timer
     * so the new one gets its full display time.
     */
    private var leftEmoticonDisposable: Disposable? = null
    private var rightEmoticonDisposable: Disposable? = null

    /**
     * Callback stored by setLinkAnimationEnd and invoked from showPkAnimation or from the parse
     * error path of reset.
     */
    private var linkAnimationEndBlock: (()->Unit)? = null

    /**
     * Lazily created map from view id to view used by findCachedView; null results are stored too,
     * but get returns null for them, so they are looked up again on the next call.
     */
    private var viewCache : HashMap<Int, View?>? = null
    /**
     * The layout must be inflated before any findCachedView call, otherwise the lookups return
     * null and the non-null casts below throw.
     */
    init {
        View.inflate(context, R.layout.stm_layout_audio_link_decor, this)
        IconFontUtils.applyIconFont(findCachedView(R.id.btnFollow) as TextView)
        IconFontUtils.applyIconFont(findCachedView(R.id.tvAudioMicState) as TextView)
        (findCachedView(R.id.tvAudioMicState) as TextView).easyBackgroundRadius(15f, R.color.lux_c1_10)
    }

    /**
     * Toggles both anchor groups, the background and the PK animation view together; reset hides
     * them before parsing, and showPkAnimation or the parse error path shows them again.
     */
    private fun setAnchorsVisible(visible: Boolean) {
        (findCachedView(R.id.clLeftAnchor) as ConstraintLayout).visibleOrInvisible(visible)
        (findCachedView(R.id.clRightAnchor) as ConstraintLayout).visibleOrInvisible(visible)
        findCachedView(R.id.vBackground)!!.visibleOrInvisible(visible)
        (findCachedView(R.id.pkAnimation) as SVGAImageView).visibleOrInvisible(visible)
    }

    private fun showPkAnimation(videoItem: SVGAVideoEntity) {
        // Bails out when detached or not visible; in that case the anchors stay hidden and
        // linkAnimationEndBlock is not invoked.
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            return
        }

        // The other side's mic state is re-read from the LinkData service so the icon is up to
        // date before it fades in.
        val linkData = acquireService(LinkData::class.java)
        setOtherMicState(linkData?.getMicState().intOrZero())
        setAnchorsVisible(true)

        (findCachedView(R.id.pkAnimation) as SVGAImageView).loops = 1
        (findCachedView(R.id.pkAnimation) as SVGAImageView).clearsAfterStop = false
        // One-shot playback with clearsAfterStop set to false keeps the last frame on screen after
        // the SVGA finishes; clearLink removes it explicitly.
        val dc = SVGADrawable(videoItem)
        (findCachedView(R.id.pkAnimation) as SVGAImageView).setImageDrawable(dc)
        (findCachedView(R.id.pkAnimation) as SVGAImageView).startAnimation()

        //偏移 到头像位置
        val offset =
            (LuxScreenUtil.getScreenWidth() / 4).toFloat() + LuxScreenUtil.dp2px(44f)
        // Example: on a 1080 px wide screen the offset is 270 px plus 44 dp converted to pixels.
        // The left anchor moves from -offset to 20 and back to 0 while the right one mirrors it,
        // both over 600 ms.
        val animatorSet = AnimatorSet()
        animatorSet.play(createSlideAnimator(findCachedView(R.id.clLeftAnchor) as ConstraintLayout, -offset, 20f))
            .with(createSlideAnimator(findCachedView(R.id.clRightAnchor) as ConstraintLayout, offset, -20f))
        animatorSet.duration = 600
        animatorSet.start()

        // The background alpha is zeroed first so its animate block starts from invisible; the
        // mic-state icon is animated in the same 500 ms run.
        please(500) {
            findCachedView(R.id.vBackground)!!.alpha = 0f
            animate(findCachedView(R.id.vBackground)!!) {
                l()
            }
            animate(findCachedView(R.id.tvAudioMicState) as TextView) {
                l()
            }
        }.start()

        please(200) {
            // The follow button is only faded in if it is visible when this block is built, which
            // depends on the isFollow flag applied in bindAnchors.
            if ((findCachedView(R.id.btnFollow) as TextView).visibility == View.VISIBLE) {
                (findCachedView(R.id.btnFollow) as TextView).alpha = 0f
                animate(findCachedView(R.id.btnFollow) as TextView) {
                    l()
                }
            }
        }.r(5400).start()

        // Invoked right after the animations are started rather than when they finish, so
        // listeners run while the slide and fades are still in progress.
        linkAnimationEndBlock?.invoke()

    }

    /**
     * Animates translationX through three keyframes: the start offset, a small overshoot past
     * zero, then 0, so the anchor ends at its laid-out position.
     */
    private fun createSlideAnimator(target: View, value1: Float, value2: Float): ObjectAnimator {
        val slide = ObjectAnimator.ofFloat(target, "translationX", value1, value2, 0f)
        return slide
    }

    override fun showEmoticon(isOther: Boolean, emoticon: String) {
        if (isOther) {
            (findCachedView(R.id.ivRightEmoticon) as YppImageView).setVisible(true)
            (findCachedView(R.id.ivRightEmoticon) as YppImageView).loadString(emoticon)
            // Disposing the previous timer restarts the 3 s window: an emoticon at 0 s followed by
            // another at 2 s on the same side hides at 5 s, not 3 s.
            rightEmoticonDisposable?.dispose()
            rightEmoticonDisposable = runAfterDelay(3000, TimeUnit.MILLISECONDS) {
                (findCachedView(R.id.ivRightEmoticon) as YppImageView).setVisible(false)
                (findCachedView(R.id.ivRightEmoticon) as YppImageView).setImageDrawable(null)
            }
        } else {
            (findCachedView(R.id.ivLeftEmoticon) as YppImageView).setVisible(true)
            (findCachedView(R.id.ivLeftEmoticon) as YppImageView).loadString(emoticon)
            leftEmoticonDisposable?.dispose()
            leftEmoticonDisposable = runAfterDelay(3000, TimeUnit.MILLISECONDS) {
                (findCachedView(R.id.ivLeftEmoticon) as YppImageView).setVisible(false)
                (findCachedView(R.id.ivLeftEmoticon) as YppImageView).setImageDrawable(null)
            }
        }

    }

    /**
     * Also disposes both timers so no hide callback fires after the link is cleared.
     */
    private fun clearEmoticons() {
        (findCachedView(R.id.ivRightEmoticon) as YppImageView).setVisible(false)
        (findCachedView(R.id.ivRightEmoticon) as YppImageView).setImageDrawable(null)
        (findCachedView(R.id.ivLeftEmoticon) as YppImageView).setVisible(false)
        (findCachedView(R.id.ivLeftEmoticon) as YppImageView).setImageDrawable(null)
        leftEmoticonDisposable?.dispose()
        rightEmoticonDisposable?.dispose()
    }

    override fun showAvatarFrame(isLeft: Boolean, avatarFrame: String?) {
        if (isLeft) {
            // A null or blank frame clears the image instead of loading, so a previous host's
            // frame is not left behind.
            if (avatarFrame.isNullOrBlank()) {
                (findCachedView(R.id.ivLeftAvatarFrame) as YppImageView).setImageDrawable(null)
                return
            }
            (findCachedView(R.id.ivLeftAvatarFrame) as YppImageView).loadString(avatarFrame)
        } else {
            if (avatarFrame.isNullOrBlank()) {
                (findCachedView(R.id.ivRightAvatarFrame) as YppImageView).setImageDrawable(null)
                return
            }
            (findCachedView(R.id.ivRightAvatarFrame) as YppImageView).loadString(avatarFrame)
        }
    }

    /**
     * Starts the voice-activity animation on one side's view. The first call loads the raw APNG
     * resource with one loop and captures the decoded drawable through the play listener. Later
     * calls reset that drawable and set it back on the view. Calls are ignored while detached,
     * while the view reports it is animating, or while the cached drawable is still running, so
     * repeated voice events don't restart a playing animation.
     */
    private fun playVoiceAnim(b: YppImageView, animation: APNGDrawable?) {
        if (!isAttachedToWindow) {
            return
        }
        if (b.isAnimating().booleanOrFalse) {
            return
        }
        if (animation != null) {
            if (animation.isRunning) {
                return
            }
            animation.reset()
            b.setImageDrawable(animation)
            return
        }
        b.releaseAnimation()
        b.setLoopCount(1)
            .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            .setDecodeArgb(true)
            .setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    // The drawable is stored per side by comparing the view id, so one function
                    // serves both the left and right views.
                    if (drawable == null || drawable is APNGDrawable) {
                        if (b.id == R.id.ivLeftAnimView) {
                            leftAnimDrawable = drawable as APNGDrawable?
                        } else {
                            rightAnimDrawable = drawable as APNGDrawable?
                        }
                    }
                }
            })
            .loadResourceId(R.raw.livecommon_multi_link_voice_playing)
    }

    /**
     * Releases both voice animations when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (findCachedView(R.id.ivLeftAnimView) as YppImageView?)?.releaseAnimation()
        (findCachedView(R.id.ivRightAnimView) as YppImageView?)?.releaseAnimation()
    }

    /**
     * Parsing runs asynchronously; the anchors stay hidden until onComplete or onError.
     */
    override fun reset() {
        setAnchorsVisible(false)
        val mParser = SVGAParser(context)
        mParser.parse("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                this@StmLinkAudioDecor.showPkAnimation(videoItem)
            }

            // On parse failure the anchors are shown without animation and the end callback still
            // runs, so callers are notified either way.
            override fun onError() {
                setAnchorsVisible(true)
                linkAnimationEndBlock?.invoke()
            }
        })
    }

    /**
     * The other host's uid becomes the tag of the follow button and the right avatar. The click
     * listeners pass it on only when it is a String, and updateFollowState compares against it.
     */
    override fun bindAnchors(anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo) {
        (findCachedView(R.id.btnFollow) as TextView).tag = otherAnchor.uid
        (findCachedView(R.id.ivRightAvatar) as YppImageView).tag = otherAnchor.uid
        (findCachedView(R.id.ivLeftAvatar) as YppImageView).loadString(anchor.avatar)
        (findCachedView(R.id.ivLeftAvatarFrame) as YppImageView).loadString(anchor.avatarFrame)
        (findCachedView(R.id.tvLeftName) as MarqueeTextView).text = anchor.username

        (findCachedView(R.id.ivRightAvatar) as YppImageView).loadString(otherAnchor.avatar)
        (findCachedView(R.id.ivRightAvatarFrame) as YppImageView).loadString(otherAnchor.avatarFrame)
        (findCachedView(R.id.tvRightName) as MarqueeTextView).text = otherAnchor.username
        (findCachedView(R.id.btnFollow) as TextView).goneOrVisible(otherAnchor.isFollow)
    }

    /**
     * Resets the cached voice drawables, releases and clears both voice views, stops and clears
     * the PK SVGA, and hides the anchors and emoticons; reset runs the entry animation again
     * afterwards.
     */
    override fun clearLink() {
        leftAnimDrawable?.reset()
        rightAnimDrawable?.reset()
        (findCachedView(R.id.ivLeftAnimView) as YppImageView?)?.releaseAnimation()
        (findCachedView(R.id.ivLeftAnimView) as YppImageView?)?.setImageDrawable(null)
        (findCachedView(R.id.ivRightAnimView) as YppImageView?)?.releaseAnimation()
        (findCachedView(R.id.ivRightAnimView) as YppImageView).setImageDrawable(null)
        (findCachedView(R.id.pkAnimation) as SVGAImageView).stopAnimation(true)
        (findCachedView(R.id.pkAnimation) as SVGAImageView).setImageDrawable(null)
        setAnchorsVisible(false)
        clearEmoticons()
    }

    fun showPunishFace(result: String, animFileUrl: String) {
        (findCachedView(R.id.pkPunishFaceView) as LinkPKPunishFaceView).playResultAnim(result, animFileUrl)
    }

    fun clearPunishFace() {
        (findCachedView(R.id.pkPunishFaceView) as LinkPKPunishFaceView).releaseAnim()
    }

    /**
     * Acts only when uid matches the follow button's tag set in bindAnchors, so follow results for
     * other users are ignored; a successful follow also shows a toast.
     */
    fun updateFollowState(uid: String, status: Boolean) {
        if (!isAttachedToWindow) return
        if (isAttachedToWindow && findCachedView(R.id.btnFollow)?.tag == uid) {
            (findCachedView(R.id.btnFollow) as TextView?)?.goneOrVisible(status)
            if (status) {
                LuxToast.show("关注成功")
            }
        }
    }


    /**
     * The listener is installed only when attached, so a call made before attachment leaves any
     * earlier listener in place. Clicks do nothing if the tag is not a String or the block is
     * null.
     */
    override fun setUserClickBlock(block: ((String) -> Unit)?) {
        if (!isAttachedToWindow) return
        (findCachedView(R.id.ivRightAvatar) as YppImageView).setOnClickListener {
            //对方头像点击
            (it.tag as? String)?.let {
                block?.invoke(it.stringOrEmpty)
            }
        }

    }

    override fun setFollowUserBlock(block: ((String) -> Unit)?) {
        if (!isAttachedToWindow) return
        (findCachedView(R.id.btnFollow) as TextView).setOnClickListener {
            //关注点击
            (it.tag as? String)?.let { block?.invoke(it.stringOrEmpty) }
        }
    }

    /**
     * Same attachment rule as the other click setters; a null block makes the click a no-op.
     */
    override fun setAdjustOtherVolumeBlock(block: (() -> Unit)?) {
        if (!isAttachedToWindow) return
        (findCachedView(R.id.tvAudioMicState) as TextView).setOnClickListener {
            block?.invoke()
        }
    }

    override fun setLinkAnimationEnd(block: (() -> Unit)?) {
        linkAnimationEndBlock = block
    }

    /**
     * Only a value of 1 changes the icon; any other value leaves the current icon as it is.
     */
    override fun setOtherMicState(shut: Int) {
        if (shut == 1) {
            IconFontUtils.applyIconFontRes(findCachedView(R.id.tvAudioMicState) as TextView,
                R.string.stm_icfont_shut_mic)
        }
    }

    /**
     * Zero shows the stm_sound_no icon and any positive volume the stm_sound_high icon; negative
     * values change nothing.
     */
    override fun setOtherVolumeState(volume: Int) {
        if (volume == 0) {
            IconFontUtils.applyIconFontRes(findCachedView(R.id.tvAudioMicState) as TextView,
                R.string.stm_sound_no)
        } else if (volume > 0) {
            IconFontUtils.applyIconFontRes(findCachedView(R.id.tvAudioMicState) as TextView,
                R.string.stm_sound_high)
        }
    }

    /**
     * Events are dropped while detached. Sticker events are forwarded to the PK game sticker only
     * while the sticker manager reports the link sticker as active.
     */
    override fun onLiveEvent(event: LiveEvent) {
        if (!isAttachedToWindow) return
        when (event) {
            is LiveEvent.CommonVoiceData -> onVoiceData(event)
            is LiveEvent.FollowResultEvent -> updateFollowState(event.uid, event.status)
            is LiveEvent.HandleLinkStickerEvent -> {
                if (!StmStickerManager.getLinkStickerActive()) {
                    return
                }
                StmLinkPKGameSticker.instance.audioLinkHandleStick()
            }
        }
    }


    /**
     * The current user's uid drives the left animation and the other side's uid from AVLinkData
     * drives the right one; both sides play for one event if both uids are present.
     */
    private fun onVoiceData(event: LiveEvent.CommonVoiceData) {
        val uidArray = event.uidArray
        if (uidArray.contains(LiveUserManager.getInstance().uid5)) {
            playVoiceAnim(findCachedView(R.id.ivLeftAnimView) as YppImageView, leftAnimDrawable)
        }
        val otherUid = Provider.instance.acquire(AVLinkData::class.java)?.otherUid
        if (event.uidArray.contains(otherUid)) {
            playVoiceAnim(findCachedView(R.id.ivRightAnimView) as YppImageView, rightAnimDrawable)
        }
    }

    /**
     * Memoizes findViewById by id, so non-null results come from the cache on later calls and the
     * map is created on first use.
     */
    fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(i)
        if (view == null) {
            view = findViewById(i)
            viewCache!!.put(i, view)
        }
        return view
    }
}
