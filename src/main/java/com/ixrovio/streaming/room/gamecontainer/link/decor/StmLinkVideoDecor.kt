/*
 * Draws the overlay for a two-anchor video link: a full-width PK animation, left and right anchor
 * cards, the other anchor's avatar, name and follow button, a mic/volume icon, and emoticons that
 * disappear after a short time. reset() parses an SVGA asset asynchronously. On success
 * showAnimation plays it and chains the card animations; on failure only the link info row is
 * shown. Both paths run the block stored by setLinkAnimationEnd. bindAnchors stores the other
 * anchor's uid as a view tag, which the click listeners and the follow-result handling read later,
 * and clearLink stops the animation, drops the end block and clears the emoticons.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.invisibleOrVisible
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkPKGameSticker
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.showOrHide
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.stm_layout_video_link_decor.view.*

import java.util.concurrent.TimeUnit

/**
 * Inflates its own layout in init, and the synthetic view properties used in every method resolve
 * against that hierarchy. The view sizes are fixed once, from the screen width, at construction.
 */
class StmLinkVideoDecor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), IStmLinkDecor {

    init {
        AppMethodBeat.i(90705)
        inflate(context, R.layout.stm_layout_video_link_decor, this)

        // All sizes come from the screen width. For a width of 1080: height = 1080*8/15 = 576,
        // avatarSize = 540, avatarHeight = (576*0.27).toInt() = 155, left bottom margin = 135 and
        // right bottom margin = 80.
        val width = LuxScreenUtil.getScreenWidth()
        val height = (width * 8) / 15
        val avatarSize = width / 2
        val avatarHeight = (height * 0.27).toInt()

        val bottomMarginLeft = (height * 0.235).toInt()
        val bottomMarginRight = (height * 0.14).toInt()

        flPkAnimation.layoutParams.apply {
            this.width = width
            this.height = height
        }

        rlLeftAnchorInfo.layoutParams.apply {
            // The cast is needed to reach bottomMargin; if the layout gives params that are not
            // MarginLayoutParams, it throws ClassCastException.
            this as ViewGroup.MarginLayoutParams
            this.width = avatarSize
            this.height = avatarHeight
            this.bottomMargin = bottomMarginLeft
        }

        rlRightAnchorInfo.layoutParams.apply {
            this as ViewGroup.MarginLayoutParams
            this.width = avatarSize
            this.height = avatarHeight
            this.bottomMargin = bottomMarginRight
        }

        IconFontUtils.applyIconFont(btnFollow)
        IconFontUtils.applyIconFont(tvVideoMicState)
        tvVideoMicState.easyBackgroundRadius(15f, R.color.lux_c1_10)

        AppMethodBeat.o(90705)
    }

    /**
     * Holds at most one pending hide timer per side. It is replaced when a new emoticon arrives on
     * that side and is disposed in clearEmoticons.
     */
    private var leftEmoticonDisposable: Disposable? = null
    private var rightEmoticonDisposable: Disposable? = null
    /**
     * Set by setLinkAnimationEnd, run by showAnimation or by the parse error path in reset, and
     * set to null in clearLink.
     */
    private var linkAnimationEndBlock: (() -> Unit)? = null

    private fun showAnimation(videoItem: SVGAVideoEntity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoItem), this, false, 1914, 10).isSupported) return
        AppMethodBeat.i(90698)
        // The parse callback can arrive after the view has left the window; in that case nothing
        // is shown and the end block does not run.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(90698)
            return
        }

        val linkData: LinkData? = acquireService(LinkData::class.java)
        // Refreshes the mic icon from LinkData. A missing service or state becomes 0, which leaves
        // the current icon unchanged.
        setOtherMicState(linkData?.otherMicState.intOrZero())

        flPkAnimation.visibleOrGone(true)
        // A loop count of 1 plays the SVGA once instead of repeating.
        pkAnimation.loops = 1
        val drawable = SVGADrawable(videoItem)
        pkAnimation.setImageDrawable(drawable)
        pkAnimation.startAnimation()

        // Each card starts shifted by its own width, the left one to the left and the right one to
        // the right, before the 200 ms animation steps are chained.
        please(200) {
            rlLeftAnchorInfo.visibleOrGone(true)
            rlLeftAnchorInfo.translationX = -rlLeftAnchorInfo.width.toFloat()
            rlLeftAnchorInfo.alpha = 1f
            i(rlLeftAnchorInfo) {
                g()
            }

            rlRightAnchorInfo.visibleOrGone(true)
            rlRightAnchorInfo.translationX = rlRightAnchorInfo.width.toFloat()
            rlRightAnchorInfo.alpha = 1f
            i(rlRightAnchorInfo) {
                g()
            }
        }.w {
            please(200) {
                i(rlLeftAnchorInfo) {
                    e()
                }
                i(rlRightAnchorInfo) {
                    e()
                }
                i(tvVideoMicState) {
                    l()
                }
            }.w {
                llLinkInfo.alpha = 0f
                please(200) {
                    i(llLinkInfo) {
                        l()
                    }
                }.r(100).start()
            }.r(2100).start()
        }.start()

        // The end block runs as soon as the animation chain is started, without waiting for any
        // step of it to finish.
        linkAnimationEndBlock?.invoke()
        AppMethodBeat.o(90698)
    }

    override fun showEmoticon(isOther: Boolean, emoticon: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isOther, emoticon), this, false, 1914, 8).isSupported) return
        AppMethodBeat.i(90695)
        // isOther selects the right-hand emoticon; otherwise the left one is used.
        if (isOther) {
            ivRightEmoticon.showOrHide(true)
            ivRightEmoticon.loadString(emoticon)
            // Disposing the earlier timer restarts the 3000 ms window. Emoticons at t=0 and t=2000
            // ms hide at t=5000 ms, not when the first timer fires at 3000 ms.
            rightEmoticonDisposable?.dispose()
            rightEmoticonDisposable = runAfterDelay(3000, TimeUnit.MILLISECONDS) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1911, 0).isSupported) return@runAfterDelay
                AppMethodBeat.i(90675)
                ivRightEmoticon.showOrHide(false)
                ivRightEmoticon.setImageDrawable(null)
                AppMethodBeat.o(90675)
            }
        } else {
            ivLeftEmoticon.showOrHide(true)
            ivLeftEmoticon.loadString(emoticon)
            leftEmoticonDisposable?.dispose()
            leftEmoticonDisposable = runAfterDelay(3000, TimeUnit.MILLISECONDS) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1912, 0).isSupported) return@runAfterDelay
                AppMethodBeat.i(90677)
                ivLeftEmoticon.showOrHide(false)
                ivLeftEmoticon.setImageDrawable(null)
                AppMethodBeat.o(90677)
            }
        }
        AppMethodBeat.o(90695)
    }

    override fun setAdjustOtherVolumeBlock(block: (() -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 1914, 2).isSupported) return
        AppMethodBeat.i(90687)
        // When detached, no listener is installed and the block is discarded, so this must be
        // called while the view is attached to take effect.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(90687)
            return
        }

        // Replaces any earlier listener on the mic icon; a null block gives a listener that does
        // nothing.
        tvVideoMicState.setOnClickListener {
            block?.invoke()
        }
        AppMethodBeat.o(90687)
    }

    override fun setFollowUserBlock(block: ((String) -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 1914, 1).isSupported) return
        AppMethodBeat.i(90684)
        if (!isAttachedToWindow) {
            AppMethodBeat.o(90684)
            return
        }

        // The uid is read from the tag at click time, so it follows the latest bindAnchors call. A
        // missing or non-String tag makes the click do nothing.
        btnFollow.setOnClickListener {
            (it.tag as? String)?.let { uid -> block?.invoke(uid.stringOrEmpty()) }
        }
        AppMethodBeat.o(90684)
    }

    override fun setLinkAnimationEnd(block: (() -> Unit)?) {
        linkAnimationEndBlock = block
    }

    override fun setOtherMicState(shut: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(shut), this, false, 1914, 6).isSupported) return
        AppMethodBeat.i(90692)
        // Only 1 changes the icon. Any other value, 0 included, leaves whatever icon was shown
        // before.
        if (shut == 1) {
            IconFontUtils.applyIconFontRes(tvVideoMicState, R.string.stm_icfont_shut_mic)
        }
        AppMethodBeat.o(90692)
    }

    override fun setOtherVolumeState(volume: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(volume), this, false, 1914, 7).isSupported) return
        AppMethodBeat.i(90693)
        // 0 shows the muted sound icon and any positive value shows the high one; negative volumes
        // leave the icon unchanged.
        when {
            volume == 0 -> IconFontUtils.applyIconFontRes(tvVideoMicState, R.string.stm_sound_no)
            volume > 0 -> IconFontUtils.applyIconFontRes(tvVideoMicState, R.string.stm_sound_high)
        }
        AppMethodBeat.o(90693)
    }

    override fun setUserClickBlock(block: ((String) -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 1914, 0).isSupported) return
        AppMethodBeat.i(90682)
        if (!isAttachedToWindow) {
            AppMethodBeat.o(90682)
            return
        }

        llLinkInfo.setOnClickListener {
            (it.tag as? String)?.let { uid -> block?.invoke(uid.stringOrEmpty()) }
        }
        AppMethodBeat.o(90682)
    }

    override fun reset() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1914, 4).isSupported) return
        AppMethodBeat.i(90690)
        flContent.visibleOrGone(true)
        // The views are made ready here, before the asynchronous parse decides between the
        // animation path and the fallback path.
        flPkAnimation.invisibleOrVisible(true)
        llLinkInfo.invisibleOrVisible(true)
        val parser = SVGAParser(context)
        // The asset is parsed by name, and the result arrives later through one of the two
        // callbacks below.
        parser.parse("live_video_link_pk.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(videoItem), this, false, 1913, 0).isSupported) return
                AppMethodBeat.i(90678)
                showAnimation(videoItem)
                AppMethodBeat.o(90678)
            }

            override fun onError() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1913, 1).isSupported) return
                AppMethodBeat.i(90680)
                // Without the animation, the link info row is shown directly, and the end block
                // still runs so it runs on both outcomes.
                llLinkInfo.visibleOrGone(true)
                linkAnimationEndBlock?.invoke()
                AppMethodBeat.o(90680)
            }
        })
        AppMethodBeat.o(90690)
    }

    override fun clearLink() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1914, 11).isSupported) return
        AppMethodBeat.i(90700)
        pkAnimation.stopAnimation(true)
        pkAnimation.setImageDrawable(null)
        // Dropping the block means a parse that completes after clearLink cannot run the old end
        // block.
        linkAnimationEndBlock = null
        flContent.visibleOrInvisible(false)
        clearEmoticons()
        AppMethodBeat.o(90700)
    }

    private fun clearEmoticons() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1914, 9).isSupported) return
        AppMethodBeat.i(90696)
        ivRightEmoticon.showOrHide(false)
        ivRightEmoticon.setImageDrawable(null)
        ivLeftEmoticon.showOrHide(false)
        ivLeftEmoticon.setImageDrawable(null)
        // Disposing both timers keeps a pending hide from firing after the views have been
        // cleared.
        leftEmoticonDisposable?.dispose()
        rightEmoticonDisposable?.dispose()
        AppMethodBeat.o(90696)
    }

    override fun bindAnchors(anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anchor, otherAnchor), this, false, 1914, 3).isSupported) return
        AppMethodBeat.i(90689)
        // Both clickable views carry the other anchor's uid, which setFollowUserBlock,
        // setUserClickBlock and updateFollowState read back.
        btnFollow.tag = otherAnchor.uid
        llLinkInfo.tag = otherAnchor.uid

        ivAvatar.loadString(otherAnchor.avatar)
        tvName.text = otherAnchor.username
        // The follow button shows only when the other anchor is not already followed.
        btnFollow.visibleOrGone(!otherAnchor.isFollow)

        ivLeftAvatar.loadString(anchor.avatar)
        tvLeftName.text = anchor.username

        // The right card shows the other anchor, the same person as the main avatar and name
        // above, while the left card shows the local anchor.
        ivRightAvatar.loadString(otherAnchor.avatar)
        tvRightName.text = otherAnchor.username
        AppMethodBeat.o(90689)
    }

    override fun showAvatarFrame(isLeft: Boolean, avatarFrame: String?) {
    }

    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 1914, 5).isSupported) return
        AppMethodBeat.i(90691)
        // Event types other than these two are ignored.
        when (event) {
            is LiveEvent.FollowResultEvent ->
                updateFollowState(event.uid, event.status)
            is LiveEvent.HandleLinkStickerEvent ->
                if (StmStickerManager.getLinkStickerActive()) StmLinkPKGameSticker.instance.videoLinkHandleStick()
        }
        AppMethodBeat.o(90691)
    }

    private fun updateFollowState(uid: String, status: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, status), this, false, 1914, 12).isSupported) return
        AppMethodBeat.i(90703)
        if (!isAttachedToWindow) {
            AppMethodBeat.o(90703)
            return
        }

        // The tag match ignores follow results for any uid other than the bound other anchor.
        if (btnFollow?.tag == uid) {
            // The button visibility follows the new status, and the toast appears only when status
            // is true.
            btnFollow?.goneOrVisible(status)
            if (status) {
                LuxToast.show("关注成功")
            }
        }
        AppMethodBeat.o(90703)
    }
}
