/*
 * Hosts the live-room effect layers and sends room events, gift combos, notices, special effects,
 * game tips and the back preview to the child view that handles each one. The init block inflates
 * the layout into this FrameLayout, and every later call finds its child by id through
 * findCachedView, which memoizes the lookups in viewCache. Each public method first calls
 * PatchDispatcher.dispatch; when the result isSupported it returns at once (findCachedView returns
 * the supplied view) and the body is skipped. Otherwise the body sits between AppMethodBeat.i and
 * AppMethodBeat.o with the same number, so every exit path must call o.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomExitMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.gametip.GameTipView
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectParameter
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectViewListener
import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import com.velvatra.avenger.base.PatchDispatcher

class EffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(95586)
        // attachToRoot is true, so the layout's children become direct children of this view;
        // every id that findCachedView looks up must come from this layout.
        LayoutInflater.from(context).inflate(R.layout.live_layout_effect_animation, this, true)
        AppMethodBeat.o(95586)
    }

    /**
     * Created lazily on the first lookup. A null result from findViewById is stored too, but get
     * still returns null for it, so that id is searched again on each call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id, caching the result for later calls
    fun findCachedView(id: Int): View? {
        // Index 18 identifies this method to the dispatcher. A supported result is cast to View?
        // and returned instead of searching the children.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 6044, 18)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }

        AppMethodBeat.i(95590)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        // A cache miss, or an id stored as null, falls through to findViewById on this view's own
        // subtree.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(95590)
        return view
    }

    /**
     * The same listener goes to the notice hover, combo container and back preview children. The
     * non-null casts require each id to exist in the inflated layout with that type; otherwise the
     * cast throws.
     */
    fun setEffectViewListener(listener: EffectViewListener) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 6044, 0)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95559)
        (findCachedView(R.id.noticeHover) as NoticeHoverView).setNavigationListener(listener)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).setNavigationListener(listener)
        (findCachedView(R.id.backPreview) as BackPreView).setNavigationListener(listener)
        AppMethodBeat.o(95559)
    }

    /**
     * Only stops the multi-link animation on the combo container; queued content in the other
     * children is left alone.
     */
    fun stopCombo() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6044, 1)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95561)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).stopMultiLinkAnimation()
        AppMethodBeat.o(95561)
    }

    /**
     * Clears state in five children: combo, special effects, enter-room and notice views are
     * reset, and the back preview is hidden. The game tip view is not touched.
     */
    fun resetViews() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6044, 2)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95562)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).reset()
        (findCachedView(R.id.specialView) as SpecialEffectsView).reset()
        (findCachedView(R.id.backPreview) as BackPreView).hideBackView()
        (findCachedView(R.id.enterRoomView) as EnterRoomView).reset()
        (findCachedView(R.id.noticeHover) as NoticeHoverView).resetViews()
        AppMethodBeat.o(95562)
    }

    fun stopSpecialEffects() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6044, 3)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95565)
        (findCachedView(R.id.specialView) as SpecialEffectsView).reset()
        AppMethodBeat.o(95565)
    }

    /**
     * Hides the back preview first, then passes the same flag to the special effects, combo,
     * notice and enter-room children under each one's own method name.
     */
    fun setVerticalLayout(vertical: Boolean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(vertical), this, false, 6044, 4)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95566)
        (findCachedView(R.id.backPreview) as BackPreView).hideBackView()
        (findCachedView(R.id.specialView) as SpecialEffectsView).setVertical(vertical)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).setVertical(vertical)
        (findCachedView(R.id.noticeHover) as NoticeHoverView).applyOrientation(vertical)
        (findCachedView(R.id.enterRoomView) as EnterRoomView).setVerticalMode(vertical)
        AppMethodBeat.o(95566)
    }

    /**
     * Queues the message on the enter-room view rather than showing it directly.
     */
    fun handleRoomEnter(enterMessage: CRoomEnterMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(enterMessage), this, false, 6044, 5)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95567)
        (findCachedView(R.id.enterRoomView) as EnterRoomView).enqueue(enterMessage)
        AppMethodBeat.o(95567)
    }

    /**
     * Hands the exit message to the enter-room view, which removes the matching enter message.
     */
    fun handleRoomExit(msg: CRoomExitMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 6044, 6)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95568)
        (findCachedView(R.id.enterRoomView) as EnterRoomView).removeEnterMessage(msg)
        AppMethodBeat.o(95568)
    }

    fun showNotice(notice: LiveRoomNotification) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(notice), this, false, 6044, 7)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95569)
        (findCachedView(R.id.noticeHover) as NoticeHoverView).enqueueNotice(notice)
        AppMethodBeat.o(95569)
    }

    /**
     * Rocket gifts go to the same notice hover child as ordinary notices, through
     * showRocketBarrage.
     */
    fun showRocketGift(rocketGiftMessage: RocketGiftMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rocketGiftMessage), this, false, 6044, 8)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95570)
        (findCachedView(R.id.noticeHover) as NoticeHoverView).showRocketBarrage(rocketGiftMessage)
        AppMethodBeat.o(95570)
    }

    /**
     * The reward message goes to the combo container, which decides how to display the combo.
     */
    fun showGiftReward(rewardMessage: GiftRewardMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rewardMessage), this, false, 6044, 9)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95572)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).dispatchCombo(rewardMessage)
        AppMethodBeat.o(95572)
    }

    fun showSpecialEffect(info: EffectSpecialInfo) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 6044, 10)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95573)
        (findCachedView(R.id.specialView) as SpecialEffectsView).submitSpecial(info)
        AppMethodBeat.o(95573)
    }

    /**
     * type and status are passed to GameTipView.showTip unchanged.
     */
    fun setGameTipStatus(type: String, status: Boolean) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(type, status), this, false, 6044, 11)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95574)
        (findCachedView(R.id.gameTipView) as GameTipView).showTip(type, status)
        AppMethodBeat.o(95574)
    }

    /**
     * Passes the avatar, which may be null, to BackPreView.showBackPreview.
     */
    fun setBackPreviewAvatar(avatar: String?) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(avatar), this, false, 6044, 12)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95575)
        (findCachedView(R.id.backPreview) as BackPreView).showBackPreview(avatar)
        AppMethodBeat.o(95575)
    }

    /**
     * The nullable cast and safe call make this a no-op if the back preview view is absent, unlike
     * the non-null casts elsewhere.
     */
    fun showBackPreview(showAnim: Boolean) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(showAnim), this, false, 6044, 13)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95577)
        (findCachedView(R.id.backPreview) as BackPreView?)?.refreshBackDesc(showAnim)
        AppMethodBeat.o(95577)
    }

    fun setBackPreviewVisible(visible: Boolean) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(visible), this, false, 6044, 14)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95580)
        // Showing uses a safe call, but hiding uses a non-null cast, so only the hide branch
        // throws if the view is missing.
        if (visible) {
            (findCachedView(R.id.backPreview) as BackPreView?)?.showBackView()
        } else {
            (findCachedView(R.id.backPreview) as BackPreView).hideBackView()
        }
        AppMethodBeat.o(95580)
    }

    /**
     * Hands the parameter to the enter-room view, which adjusts its translationY from it.
     */
    fun showEnterEffect(effectParameter: EffectParameter) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(effectParameter), this, false, 6044, 15)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95582)
        (findCachedView(R.id.enterRoomView) as EnterRoomView).adjustTranslationY(effectParameter)
        AppMethodBeat.o(95582)
    }

    fun showComboEffect(effectParameter: EffectParameter) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(effectParameter), this, false, 6044, 16)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95584)
        (findCachedView(R.id.rewardComboView) as GiftComboContainerView).applyEffectParameter(effectParameter)
        AppMethodBeat.o(95584)
    }

    /**
     * Only toggles whether the special effects view uses its top player; no effect is submitted or
     * reset.
     */
    fun setSpecialEffectsTop(useTop: Boolean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(useTop), this, false, 6044, 17)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95585)
        (findCachedView(R.id.specialView) as SpecialEffectsView).setTopPlayerEnabled(useTop)
        AppMethodBeat.o(95585)
    }
}
